/*
 * Sends a contact form by suspending on the repository's send call.
 */
package com.garrino.cdr.domain.contact

class SendContactForm(private val contactFormRepository: ContactFormRepository) {

    suspend fun execute(contactForm: ContactForm) = contactFormRepository.sendContactForm(contactForm)
}
