package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Attachment to a message
 *
 * @param name Attachment name
 * @param content Attachment content
 */
data class AttachmentInput(
  val name: String,
  val content: String
) : InputType {
  /**
   * Both fields are always written, since neither is optional in this input.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeString("name", name)
    it.writeString("content", content)
  }
}
