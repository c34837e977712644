@file:JvmName("NetworkUtilsKt")

package com.garrino.cdr.data.utils

import android.content.Context
import com.garrino.cdr.utils.NetworkUtils

/*
 * The Kotlin face of NetworkUtils, in both the call and the receiver form.
 */

fun isOnline(context: Context?): Boolean = NetworkUtils.isOnline(context)

@JvmName("isOnlineContext")
fun Context?.isOnline(): Boolean = NetworkUtils.isOnline(this)
