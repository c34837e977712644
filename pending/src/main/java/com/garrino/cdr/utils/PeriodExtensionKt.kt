/*
 * Turns a Period into a StringPeriod of one number and its localized unit, taken from the first of
 * days, weeks, months and years that is not negative, so days 0 wins over weeks 3.
 */
@file:JvmName("PeriodExtensionKt")

package com.garrino.cdr.utils

import android.content.Context
import com.garrino.cdr.domain.billing.Period
import com.cyvivik.garrino.codedelaroute.R

fun Period.toStringPeriod(context: Context): StringPeriod {
    var value = 0
    var unit: String? = null

    // If all four are negative, value stays 0 and unit stays null.
    when {
        days >= 0 -> {
            value = days
            unit = context.resources.getQuantityString(R.plurals.day, value)
        }
        weeks >= 0 -> {
            value = weeks
            unit = context.resources.getQuantityString(R.plurals.week, value)
        }
        months >= 0 -> {
            value = months
            unit = context.resources.getString(R.string.month)
        }
        years >= 0 -> {
            value = years
            unit = context.resources.getQuantityString(R.plurals.year, value)
        }
    }

    return StringPeriod(value, unit)
}
