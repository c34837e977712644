// Stand-in for the Play services availability check (tests only): there is no Play Store under Robolectric.
package com.garrino.cdr;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers that Play services are available, so the billing set-up goes on to the store stand-in.
 * Use with {@code @Config(shadows = ShadowGoogleApiAvailability.class,
 * instrumentedPackages = "com.google.android.gms.common")}.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }
}
