/*
 * Pairs an integer value with an optional date kept as a string.
 */
package com.garrino.cdr.utils

data class StringPeriod(
    val value: Int,
    val date: String?
)
