/*
 * Holds a candidate's details for a reservation as a GraphQL input object; marshaller writes each
 * property under a field of the same name, sending strings as strings and the mobility flag as a
 * boolean.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ReservationCandidatInput(
  val gender: Gender,
  val lastName: String,
  val firstName: String,
  val birthday: String,
  val phoneNumber: String,
  val email: String,
  val neph: String,
  val hasReducedMobility: Boolean
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("gender", gender.rawValue)
    writer.writeString("lastName", lastName)
    writer.writeString("firstName", firstName)
    writer.writeString("birthday", birthday)
    writer.writeString("phoneNumber", phoneNumber)
    writer.writeString("email", email)
    writer.writeString("neph", neph)
    writer.writeBoolean("hasReducedMobility", hasReducedMobility)
  }
}
