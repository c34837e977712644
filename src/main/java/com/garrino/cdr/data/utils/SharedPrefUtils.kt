/*
 * Keeps one boolean in the private TIME_PREFERENCES file. It offers a getter, a setter and a
 * Context-receiver setter that forwards to the plain one.
 */
package com.garrino.cdr.data.utils

import android.content.Context

private const val TIME_PREFERENCES = "TIME_PREFERENCES"
private const val SHOULD_REGISTER_TIME_SESSION = "SHOULD_REGISTER_TIME_SESSION"

/**
 * Whether the app records the time of each session (premium users only). Off until set.
 */
fun getShouldRegisterTimeSession(context: Context): Boolean =
    context.getSharedPreferences(TIME_PREFERENCES, Context.MODE_PRIVATE)
        .getBoolean(SHOULD_REGISTER_TIME_SESSION, false)

fun setShouldRegisterTimeSession(context: Context, value: Boolean) {
    // apply() writes to disk in the background, but a read made right after already sees the new
    // value.
    context.getSharedPreferences(TIME_PREFERENCES, Context.MODE_PRIVATE).edit()
        .putBoolean(SHOULD_REGISTER_TIME_SESSION, value)
        .apply()
}

/**
 * Without this JVM name, the receiver form would compile to the same (Context, boolean) signature
 * as the plain setter.
 */
@JvmName("setShouldRegisterTimeSessionOf")
fun Context.setShouldRegisterTimeSession(value: Boolean) = setShouldRegisterTimeSession(this, value)
