package com.garrino.cdr.data.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Fields used to filter sessions
 * @param hasReducedMobility Tells if the user has reduced mobility
 * @param radius Selected radius for filtering nearest sessions
 * @param latitude Current latitude
 * @param longitude Current longitude
 * @param minimumDate Minimum date for filtering sessions
 * @param maximumDate Maximum date for filtering sessions
 * @param provider Selected provider for filtering sessions
 */
data class SessionInput(
  val radius: Int,
  val latitude: Double,
  val longitude: Double,
  val minimumDate: String,
  val maximumDate: String,
  val provider: ReservationProviders,
  val hasReducedMobility: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer: InputFieldWriter ->
    writer.writeInt("radius", radius)
    writer.writeDouble("latitude", latitude)
    writer.writeDouble("longitude", longitude)
    writer.writeString("minimumDate", minimumDate)
    writer.writeString("maximumDate", maximumDate)
    // The enum is sent by its rawValue, the wire name in the schema, not by its Kotlin name.
    writer.writeString("provider", provider.rawValue)
    // An absent value leaves the field out of the request entirely, so the server applies its own
    // default instead of receiving null.
    if (hasReducedMobility.defined) {
      writer.writeBoolean("hasReducedMobility", hasReducedMobility.value)
    }
  }
}
