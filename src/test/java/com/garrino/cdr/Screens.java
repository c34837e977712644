package com.garrino.cdr;

import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start as a user makes it, for the screen tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * Starts the app from its launcher intent (with a deep link if one is given), picks the car
     * exam when the loading screen asks for it, and returns the home screen it opens.
     */
    public static HomeActivity start(Uri deepLink) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        if (deepLink != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(deepLink);
        }
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        waitUntil(() -> loading.findViewById(R.id.exam_choice_layout).getVisibility() == View.VISIBLE
                || shadowOf(loading).peekNextStartedActivity() != null);
        if (loading.findViewById(R.id.exam_choice_layout).getVisibility() == View.VISIBLE) {
            loading.findViewById(R.id.car_exam_card).performClick();
        }
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(loading)).setup().get();
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
