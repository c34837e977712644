/*
 * Converts dp to pixels using system display density; Int results truncate.
 */
package com.garrino.cdr.presentation.utils

import android.content.res.Resources

val Int.toPx
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.toPx
    get() = this * Resources.getSystem().displayMetrics.density
