// Stand-in for the Fabric Crashlytics crash-reporting SDK (no registry serves it): reports go to the Android log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash-reporting calls of the old LogUtils: messages, caught exceptions and keys are written to
 * the Android log instead of being sent.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
