package com.garrino.cdr.presentation.utils;

import com.onesignal.OneSignal;

/*
 * Utility class to send a Role for Premium subscription.
 */
public class OneSignalUtils {

    private static final String PREMIUM = "Premium";

    /**
     * This class cannot be instantiated.
     */
    private OneSignalUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void sendRole(boolean premium) {
        // Tag values are strings, so OneSignal sees "true" or "false" under the "Premium" key.
        OneSignal.sendTag(PREMIUM, String.valueOf(premium));
    }
}
