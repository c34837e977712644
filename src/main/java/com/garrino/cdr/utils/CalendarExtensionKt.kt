/*
 * Builds new Calendar instances from Calendar.getInstance() so the receiver is left unchanged;
 * cloneAndAdd(Calendar.DAY_OF_MONTH, 1) gives a copy one day later.
 */
package com.garrino.cdr.utils

import java.util.Calendar
import java.util.Date

inline fun Calendar.create(date: Date) = Calendar.getInstance().apply {
    time = date
}

/**
 * The copy takes only the instant, so it uses the default time zone and locale.
 */
inline fun Calendar.cloneCalendar(): Calendar = Calendar.getInstance().apply {
    this.time = this@cloneCalendar.time
}

inline fun Calendar.cloneAndAdd(field: Int, amount: Int): Calendar = this.cloneCalendar().also {
    it.add(field, amount)
}
