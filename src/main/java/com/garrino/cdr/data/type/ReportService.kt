/*
 * Enum of report services exchanged with the GraphQL API, where each rawValue equals the
 * constant's own upper-case name.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

enum class ReportService(override val rawValue: kotlin.String) : EnumValue {
  BAC(rawValue = "BAC"),
  CDR(rawValue = "CDR"),
  BREVET(rawValue = "BREVET"),
  ORTHOGRAPHE(rawValue = "ORTHOGRAPHE"),
  FEUVERT(rawValue = "FEUVERT"),
  TOEIC(rawValue = "TOEIC"),
  EXERCICE(rawValue = "EXERCICE"),
  GARRINO(rawValue = "GARRINO"),
  ORIENTATION(rawValue = "ORIENTATION"),
  ALTERNANCE(rawValue = "ALTERNANCE"),
  CLEA(rawValue = "CLEA"),
  SECOURS(rawValue = "SECOURS"),
  FONCTION_PUBLIQUE(rawValue = "FONCTION_PUBLIQUE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__(rawValue = "UNKNOWN__")
  ;

  companion object {
    /**
     * Scans the constants in declaration order and returns the first whose rawValue equals the
     * input exactly; unmatched input such as "bac" returns UNKNOWN__ instead of throwing as
     * valueOf would.
     */
    fun safeValueOf(rawValue: kotlin.String): com.garrino.cdr.data.type.ReportService {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
