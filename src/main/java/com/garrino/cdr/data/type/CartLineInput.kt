package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Cart line input
 *
 * @param quantity Quantity
 * @param item Item id
 */
data class CartLineInput(
  val quantity: Int,
  val item: String
) : InputType {
  /**
   * Quantity is written as given, with no check for zero or negative values.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeInt("quantity", quantity)
    it.writeString("item", item)
  }
}
