/*
 * Declares one suspend operation that sends a contact form and returns nothing.
 */
package com.garrino.cdr.domain.contact

interface ContactFormRepository {
    suspend fun sendContactForm(contactForm: ContactForm)
}
