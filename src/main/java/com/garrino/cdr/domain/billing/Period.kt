package com.garrino.cdr.domain.billing

import java.util.regex.Pattern

/**
 * A store billing period in ISO 8601 form (P1W, P1M, P3D, P1Y...). A unit absent from the text
 * is -1. value is the number of the period's first unit, and may be replaced (by the number of
 * introductory cycles, for instance).
 */
class Period(
    var value: Int,
    val days: Int = -1,
    val weeks: Int = -1,
    val months: Int = -1,
    val years: Int = -1
) {

    override fun toString(): String {
        val text = StringBuilder("P")
        if (years >= 0) text.append(years).append('Y')
        if (months >= 0) text.append(months).append('M')
        if (weeks >= 0) text.append(weeks).append('W')
        if (days >= 0) text.append(days).append('D')
        return text.toString()
    }

    companion object {
        private val PATTERN = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")

        @JvmStatic
        fun parse(text: String): Period {
            val matcher = PATTERN.matcher(text.trim())
            if (!matcher.matches()) throw IllegalArgumentException("Période invalide : $text")
            val years = matcher.group(1)?.toInt() ?: -1
            val months = matcher.group(2)?.toInt() ?: -1
            val weeks = matcher.group(3)?.toInt() ?: -1
            val days = matcher.group(4)?.toInt() ?: -1
            val value = listOf(years, months, weeks, days).firstOrNull { it >= 0 } ?: 0
            return Period(value, days, weeks, months, years)
        }

        @JvmStatic
        fun parseOrNull(text: String?): Period? =
            if (text.isNullOrEmpty()) null else runCatching { parse(text) }.getOrNull()
    }
}
