// Stand-in for Firebase Analytics: events and user properties are sent nowhere; the user properties set are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    /**
     * The context is not used here, unlike the SDK, which sets up collection with it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "event " + name + " " + params);
        }
    }

    /**
     * Stored without the SDK's checks on the length of names and values.
     */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
    }

    public static class Event {
        public static final String PURCHASE = "purchase";

        protected Event() {
        }
    }
}
