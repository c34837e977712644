/*
 * Enum of reservation states exchanged with the GraphQL API.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

enum class ReservationStatus(override val rawValue: kotlin.String) : EnumValue {
  INITIALIZED(rawValue = "INITIALIZED"),
  PENDING(rawValue = "PENDING"),
  CANCELED(rawValue = "CANCELED"),
  RESOLVED(rawValue = "RESOLVED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__(rawValue = "UNKNOWN__")
  ;

  companion object {
    /**
     * Returns the constant whose rawValue matches exactly; any string not listed here maps to
     * UNKNOWN__ instead of throwing as valueOf would.
     */
    fun safeValueOf(rawValue: kotlin.String): com.garrino.cdr.data.type.ReservationStatus {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
