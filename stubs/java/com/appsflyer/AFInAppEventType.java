// Stand-in for the AppsFlyer SDK (attribution analytics): names of the in-app events the app logs.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String START_TRIAL = "af_start_trial";
    public static final String SUBSCRIBE = "af_subscribe";

    private AFInAppEventType() {
    }
}
