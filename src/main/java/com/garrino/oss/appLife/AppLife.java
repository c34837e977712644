/*
 * Process-wide singleton that holds the application context and tracks live activities. with()
 * stores the context and registers an ActivityCallbacks listener built on this instance. The
 * package-private registerActivity and unregisterActivity keep an insertion-ordered map from
 * activity hash code to weak reference. tryGetTopActivity scans that map from the newest entry
 * backwards and returns the first activity that is neither collected nor destroyed. getAppContext
 * and tryGetTopActivity throw until with() has stored a context.
 */
package com.garrino.oss.appLife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.garrino.oss.appLife.internal.AutoInitProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.ListIterator;

public class AppLife {
    private static final String TAG = "AppLife";
    private static AppLife instance = new AppLife();

    /**
     * Keys are hash codes and values weak references. Insertion order drives the top-activity
     * scan; putting an existing key again keeps its old position.
     */
    private LinkedHashMap activityRefs = new LinkedHashMap();
    private Context appContext;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityCallbacks(this);


    private static Activity nullIfDestroyed(Activity activity) {
        // The destroyed check runs only above API 17 (JELLY_BEAN_MR1); on 17 and below the
        // activity is returned as is.
        return activity != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() ? null : activity;
    }

    private static void checkInitialized() {
        if (instance.appContext == null) {
            throw new RuntimeException(TAG + " is not well initialized, probably " + AutoInitProvider.TAG + " is removed from manifest");
        }
    }

    final void registerActivity(Activity activity) {
        if (activity != null) {
            // A weak reference keeps the map from holding a finished activity alive; an activity
            // with an equal hash code replaces the earlier entry.
            activityRefs.put(activity.hashCode(), new WeakReference(activity));
        }
    }

    final void unregisterActivity(Activity activity) {
        if (activity != null) {
            activityRefs.remove(activity.hashCode());
        }
    }

    public static Context getAppContext() {
        checkInitialized();
        return instance.appContext;
    }

    /**
     * Skips the initialization check, and returns true while an entry exists even if its activity
     * was collected.
     */
    public static boolean isStillAlive(int hashCode) {
        return instance.activityRefs.get(hashCode) != null;
    }

    public static Activity tryGetTopActivity() {
        checkInitialized();

        Collection activities = instance.activityRefs.values();
        // Copies the values into a list and starts the iterator at its end, so the walk runs
        // newest to oldest over a snapshot.
        ListIterator ensureActivitiesList = (new ArrayList(activities)).listIterator(activities.size());

        while (ensureActivitiesList.hasPrevious()) {
            WeakReference activityRef = (WeakReference) ensureActivitiesList.previous();
            Activity activity = nullIfDestroyed((Activity) activityRef.get());

            if (activity != null) {
                return activity;
            }
        }

        return null;
    }

    public static void with(Context context) {
        if (context != null) {
            Context ctx = context.getApplicationContext();

            // Only an Application context is stored and registered; otherwise nothing changes and
            // checkInitialized keeps failing. A second call registers the callbacks again.
            if (ctx instanceof Application) {
                AppLife.instance.appContext = ctx;
                ((Application) ctx).registerActivityLifecycleCallbacks(AppLife.instance.lifecycleCallbacks);
            }
        }
    }
}
