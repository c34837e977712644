/*
 * Pairs an attachment name with its content held as a string.
 */
package com.garrino.cdr.domain.contact

data class Attachment(val name: String, val base64Content: String)
