package com.garrino.cdr;

import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A new user starts the app from a deep link (app://cdr/...) and goes on by tapping what the screens show. */
public final class AppStart {

    private AppStart() {
    }

    /**
     * The launcher screen with the deep link: the user picks the car exam, the content loads, and
     * the home screen opens on the deep link.
     */
    public static ActivityController<HomeActivity> home(String deepLink) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name).setAction(Intent.ACTION_VIEW).setData(Uri.parse(deepLink));
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        waitUntil(() -> loading.findViewById(R.id.exam_choice_layout).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.car_exam_card).performClick();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(loading)).setup();
    }

    /** The launcher intent, with a deep link as its data when one is given. */
    public static Intent launcher(String deepLink) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return deepLink == null ? intent : intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(deepLink));
    }

    /**
     * Opens the screen an intent names (or the one the system resolves it to, as a tap on a
     * notification does), then each screen it opens in turn, picking the car exam where a new user
     * is asked, up to a screen of that type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent, Class<T> until) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        while (true) {
            if (intent.getComponent() == null) {
                intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            }
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName()), intent).setup().get();
            if (until.isInstance(activity)) {
                ShadowLooper.idleMainLooper();
                return (T) activity;
            }
            View choice = activity.findViewById(R.id.exam_choice_layout);
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                    || choice != null && choice.getVisibility() == View.VISIBLE);
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                tap(activity.findViewById(R.id.car_exam_card));
            }
            intent = nextStarted(activity);
        }
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible text view under root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row that shows this text once it shows and takes taps (some get their listener after a load). */
    public static void tap(Activity activity, String text) throws Exception {
        waitUntil(() -> row(find(activity, text)) != null);
        tap(find(activity, text));
    }

    public static void tap(View view) {
        row(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view or its nearest parent that takes taps; null while none does. */
    private static View row(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
