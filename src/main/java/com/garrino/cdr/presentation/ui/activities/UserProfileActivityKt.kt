/*
 * Declares two file-private activity request codes, 1234 and 1235, kept distinct from each other.
 */
@file:JvmName("UserProfileActivityKt")

package com.garrino.cdr.presentation.ui.activities

private const val REQUEST_LEVEL: Int = 1234

private const val REQUEST_DOMAIN: Int = 1235
