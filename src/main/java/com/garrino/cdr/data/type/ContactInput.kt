/*
 * Holds a contact report for a GraphQL request and writes every field in a fixed order, turning
 * enums into their raw strings and nesting each attachment through its own marshaller.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ContactInput(
  val tags: List<ReportService?>,
  val service: ReportService,
  val email: String,
  val platform: ReportPlatform,
  val type: String,
  val subType: String,
  val message: String,
  val attachments: List<AttachmentInput?>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeList("tags") {
      for (item in tags) {
        // A null tag becomes a null list entry; any other tag is sent as its rawValue.
        it.writeString(item?.rawValue)
      }
    }
    it.writeString("service", service.rawValue)
    it.writeString("email", email)
    it.writeString("platform", platform.rawValue)
    it.writeString("type", type)
    it.writeString("subType", subType)
    it.writeString("message", message)
    it.writeList("attachments") {
      for (item in attachments) {
        // Each attachment is written as a nested object of name and content.
        it.writeObject(item?.marshaller())
      }
    }
  }
}
