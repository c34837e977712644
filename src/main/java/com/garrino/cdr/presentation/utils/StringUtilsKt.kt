/*
 * Lowercases and turns spaces into underscores, e.g. "Road Signs" → "road_signs".
 */
@file:JvmName("StringUtilsKt")

package com.garrino.cdr.presentation.utils

@Suppress("DEPRECATION")
fun String.formatForAnalytics(): String = this.toLowerCase().replace(" ", "_")
