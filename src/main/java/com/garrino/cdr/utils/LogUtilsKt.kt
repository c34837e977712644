@file:JvmName("LogUtilsKt")

package com.garrino.cdr.utils

/*
 * The Kotlin face of LogUtils: Kotlin code imports these functions, Java code calls LogUtilsKt.
 * Both end in LogUtils, which reports to the crash service.
 */

fun log(className: String, throwable: Throwable) = LogUtils.log(className, throwable)

fun log(className: String, message: String, throwable: Throwable) = LogUtils.log(className, message, throwable)

fun log(className: String, message: String) = LogUtils.log(className, message)

fun logKey(key: String, value: String) = LogUtils.setKey(key, value)
