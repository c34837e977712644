/*
 * Identifies the session chosen for a reservation; marshaller writes id, category and beginAt as
 * strings, converting category through its rawValue.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ReservationSessionInput(
  val id: String,
  val category: ReservationCategory,
  val beginAt: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("id", id)
    writer.writeString("category", category.rawValue)
    writer.writeString("beginAt", beginAt)
  }
}
