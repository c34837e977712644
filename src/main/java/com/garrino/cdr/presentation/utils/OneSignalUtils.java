package com.garrino.cdr.presentation.utils;

import com.onesignal.OneSignal;

/*
 * Utility class to send a Role for Premium subscription.
 */
public class OneSignalUtils {

    private static final String PREMIUM = "Premium";
    private static final String NOTIFICATION_LIVE = "Notification_Live";
    private static final String NOTIFICATION_EXAMEN = "Notification_Examen";
    private static final String NOTIFICATION_FREE_DRIVE = "Notification_FreeDrive";
    private static final String NOTIFICATION_NEWS = "Notification_News";
    private static final String NOTIFICATION_GOALS = "Notification_Goals";
    private static final String NOTIFICATION_PREMIUM = "Notification_Premium";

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

    /*
     * Topic switches of the notification settings: each one is a tag, "true" or "false", that
     * decides whether pushes of that topic reach this device.
     */
    public static void setEnableNotificationLive(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_LIVE, String.valueOf(enable));
    }

    public static void setEnableNotificationExamen(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_EXAMEN, String.valueOf(enable));
    }

    public static void setEnableNotificationFreeDrive(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_FREE_DRIVE, String.valueOf(enable));
    }

    public static void setEnableNotificationNews(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_NEWS, String.valueOf(enable));
    }

    public static void setEnableNotificationGoals(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_GOALS, String.valueOf(enable));
    }

    public static void setEnableNotificationPremium(boolean enable) {
        OneSignal.sendTag(NOTIFICATION_PREMIUM, String.valueOf(enable));
    }
}
