/*
 * Groups an issue type and subtype, a message and attachments to send.
 */
package com.garrino.cdr.domain.contact

data class ContactForm(
    val issueType: String,
    val issueSubType: String,
    val message: String,
    val attachmentList: List<Attachment>
)
