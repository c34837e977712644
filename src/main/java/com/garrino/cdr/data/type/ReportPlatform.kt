/*
 * Enum of report platforms whose rawValue holds the lowercase string sent to or read from the
 * GraphQL API.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

enum class ReportPlatform(override val rawValue: kotlin.String) : EnumValue {
  IOS(rawValue = "ios"),
  ANDROID(rawValue = "android"),
  WEB(rawValue = "web"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__(rawValue = "UNKNOWN__")
  ;

  companion object {
    /**
     * Linear, case-sensitive match on rawValue; for example "IOS" yields UNKNOWN__, not IOS.
     */
    fun safeValueOf(rawValue: kotlin.String): com.garrino.cdr.data.type.ReportPlatform {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
