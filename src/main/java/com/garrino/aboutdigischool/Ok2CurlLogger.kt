/*
 * Writes each curl command from the debug interceptor to Android's verbose log.
 */
package com.garrino.aboutdigischool

import android.util.Log
import com.moczul.ok2curl.logger.Loggable

internal object Ok2CurlLogger: Loggable {
	override fun log(message: String) {
		Log.v("Ok2Curl", message)
	}
}
