/*
 * Forwards Android's activity lifecycle callbacks to AppLife. Creation, start and resume each call
 * registerActivity with the same activity, and destruction calls unregisterActivity; pause, stop
 * and state saving do nothing. One launch therefore registers the same activity three times in a
 * row, so AppLife sees repeated registrations.
 */
package com.garrino.oss.appLife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps AppLife's activity references current: an activity is registered when it is created,
 * started or resumed, and unregistered when it is destroyed.
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private final AppLife appLife;

    /**
     * The AppLife whose registry these callbacks keep up to date; it is set once and never
     * replaced.
     */
    ActivityCallbacks(AppLife appLife) {
        this.appLife = appLife;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appLife.registerActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appLife.registerActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        appLife.registerActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appLife.unregisterActivity(activity);
    }
}
