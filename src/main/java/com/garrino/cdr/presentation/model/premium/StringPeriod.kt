/*
 * Pairs a period count with its localized unit label, which may be null.
 */
package com.garrino.cdr.presentation.model.premium

data class StringPeriod(
    val value: Int,
    val date: String?
)
