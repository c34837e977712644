/*
 * Formats a Date with a new SimpleDateFormat on every call, in the default or a given locale, so
 * no formatter is shared between threads.
 */
package com.garrino.cdr.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.format(pattern: String):String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

fun Date.format(pattern: String, local: Locale) = SimpleDateFormat(pattern, local).format(this)!!
