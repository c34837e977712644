/*
 * Builds the cart input for a GraphQL request, writing each optional field only when it was set,
 * so unset fields are left out of the request instead of being sent.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * == Cart Input ==
 */
data class CartInput(
  /**
   * Customer email
   */
  val customerEmail: Input<String> = Input.absent(),
  /**
   * Cart lines
   */
  val lines: List<CartLineInput?>,
  /**
   * Coupon
   */
  val coupon: Input<String> = Input.absent(),
  /**
   * Metadata
   */
  val metadata: Input<CartMetadata?> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    // Input.absent() leaves defined false, so the key is skipped; a defined value is written even
    // when it is null.
    if (customerEmail.defined) {
      it.writeString("customerEmail", customerEmail.value)
    }
    it.writeList("lines") {
      for (item in lines) {
        // A null line is written as a null list element, so the other lines keep their positions.
        it.writeObject(item?.marshaller())
      }
    }
    if (coupon.defined) {
      it.writeString("coupon", coupon.value)
    }
    if (metadata.defined) {
      it.writeObject("metadata", metadata.value?.marshaller())
    }
  }
}
