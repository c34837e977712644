/*
 * Converts a billing Period into a StringPeriod holding a count and a localized unit label read
 * from Android resources.
 */
package com.garrino.cdr.presentation.model.premium

import android.content.Context
import com.garrino.cdr.domain.billing.Period
import com.cyvivik.garrino.codedelaroute.R

object PeriodMapper {
    fun map(context: Context, period: Period): StringPeriod {
        // Tries days, weeks, months and years in turn, and the first one that is zero or more
        // wins; for example, days -1 and weeks 2 give 2 with the week plural, and if all are
        // negative the result is 0 with a null label.
        return when {
            period.days >= 0 -> StringPeriod(
                period.days,
                context.resources.getQuantityString(R.plurals.day, period.days)
            )
            period.weeks >= 0 -> StringPeriod(
                period.weeks,
                context.resources.getQuantityString(R.plurals.week, period.weeks)
            )
            // The month label is a single string, so it does not change with the count.
            period.months >= 0 -> StringPeriod(
                period.months,
                context.resources.getString(R.string.month)
            )
            period.years >= 0 -> StringPeriod(
                period.years,
                context.resources.getQuantityString(R.plurals.year, period.years)
            )
            else -> StringPeriod(0, null)
        }
    }
}
