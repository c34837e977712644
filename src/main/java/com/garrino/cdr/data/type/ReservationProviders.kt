/*
 * Enum of reservation providers exchanged with the GraphQL API.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

enum class ReservationProviders(override val rawValue: kotlin.String) : EnumValue {
  LAPOSTE(rawValue = "LAPOSTE"),
  SGS(rawValue = "SGS"),
  ALL(rawValue = "ALL"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__(rawValue = "UNKNOWN__")
  ;

  companion object {
    /**
     * Exact, case-sensitive match on rawValue; for example "sgs" gives UNKNOWN__, while "SGS"
     * gives SGS.
     */
    fun safeValueOf(rawValue: kotlin.String):
        com.garrino.cdr.data.type.ReservationProviders {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
