/*
 * Enum of reservation categories with rawValue strings for the GraphQL API; safeValueOf returns
 * AUTO or MOTO on an exact match and UNKNOWN__ for anything else.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

enum class ReservationCategory(override val rawValue: kotlin.String) : EnumValue {
  AUTO(rawValue = "AUTO"),
  MOTO(rawValue = "MOTO"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__(rawValue = "UNKNOWN__")
  ;

  companion object {
    fun safeValueOf(rawValue: kotlin.String): com.garrino.cdr.data.type.ReservationCategory {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
