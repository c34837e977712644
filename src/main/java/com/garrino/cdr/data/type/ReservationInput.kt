/*
 * Top-level reservation input that nests the session and candidate inputs; its marshaller
 * delegates to their marshallers to write them as sub-objects and sends the provider as its
 * rawValue string.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ReservationInput(
  val session: ReservationSessionInput,
  val candidat: ReservationCandidatInput,
  val provider: ReservationProviders
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeObject("session", session.marshaller())
    writer.writeObject("candidat", candidat.marshaller())
    writer.writeString("provider", provider.rawValue)
  }
}
