/*
 * Keeps one boolean flag in a private preferences file; isFirstTimeEtg reads it and
 * setFirstTimeEtg overwrites it, both using the same file and key names.
 */
package com.garrino.cdr.etg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SPEtgUtils {

    private static final String OVERLAY_FIRST_TIME = "OVERLAY_FIRST_TIME";
    private static final String KEY_SP_OVERLAY_FIRST_TIME = "KEY_OVERLAY_FIRST_TIME";

    private SPEtgUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void setFirstTimeEtg(boolean isFirstTime, Context context) {
        SharedPreferences settings = context.getSharedPreferences(OVERLAY_FIRST_TIME, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once and writes to disk in the background.
        settings.edit().putBoolean(KEY_SP_OVERLAY_FIRST_TIME, isFirstTime).apply();
    }

    public static boolean isFirstTimeEtg(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(OVERLAY_FIRST_TIME, Context.MODE_PRIVATE);
        // Returns true until setFirstTimeEtg has stored a value.
        return settings.getBoolean(KEY_SP_OVERLAY_FIRST_TIME, true);
    }
}
