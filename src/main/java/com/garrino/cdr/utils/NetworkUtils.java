/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.garrino.cdr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private NetworkUtils() {
		throw new IllegalStateException("Utility class");
	}

	public static boolean isOnline(Context context) {
		// A null context counts as offline instead of throwing.
		if (context == null) {
			return false;
		}

		// The application context is used for the service lookup, which may return null; that case
		// is handled below.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = null;

		if (connectivityManager != null) {
			netInfo = connectivityManager.getActiveNetworkInfo();
		}

		// True while a connection is still being set up, not only once it is established.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
