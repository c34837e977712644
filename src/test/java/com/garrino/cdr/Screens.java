package com.garrino.cdr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garrino.cdr.presentation.ui.activities.HomeActivity;

/** The app's start as a user makes it, for the screen tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the app from its launcher intent (with a deep link if one is given), picks the car
     * exam when the loading screen asks for it, and returns the home screen it opens.
     */
    public static HomeActivity start(Uri deepLink) throws Exception {
        return AppStart.follow(AppStart.launcher(deepLink == null ? null : deepLink.toString()), HomeActivity.class);
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) throws Exception {
        return AppStart.nextStarted(activity);
    }
}
