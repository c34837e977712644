/*
 * Gender enum whose constants carry their GraphQL raw strings.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.EnumValue

/**
 * Gender
 */
enum class Gender(override val rawValue: String) : EnumValue {
  M("M"),
  F("F"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * An unmatched raw value falls back to UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String):Gender = 
        values().find{it.rawValue == rawValue} ?: UNKNOWN__
  }
}
