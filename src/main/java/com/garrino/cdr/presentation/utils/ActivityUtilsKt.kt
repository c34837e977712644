/*
 * Activity helpers that cast the application to CdrApplication (throwing if it is another class)
 * and show long Snackbars on the window content view, with given text or a no-network string.
 */
@file:JvmName("ActivityUtilsKt")

package com.garrino.cdr.presentation.utils

import android.app.Activity
import com.garrino.cdr.CdrApplication
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R

val Activity.app: CdrApplication
    get() = application as CdrApplication

fun Activity.displaySnackbarMessage(message: String) {
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}

fun Activity.displayNoNetworkSnackbar(){
    Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show()
}
