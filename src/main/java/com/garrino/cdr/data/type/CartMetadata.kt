/*
 * Wraps a reservation id as GraphQL input; its marshaller writes that single string field.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Cart metadata
 *
 * @param reservationId Reservation id
 */
data class CartMetadata(
  val reservationId: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    // This key is always written.
    it.writeString("reservationId", reservationId)
  }
}
