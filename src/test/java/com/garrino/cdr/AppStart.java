package com.garrino.cdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.presentation.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the screen an intent names (or the one the system resolves it to), then each screen it
 * opens in turn, choosing the car exam where a new user is asked, up to a screen of that type.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The launcher intent, with a deep link as its data when one is given. */
    public static Intent launcher(String deepLink) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        if (deepLink != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(deepLink));
        }
        return intent;
    }

    private static boolean choosesExam(Activity activity) {
        View choice = activity.findViewById(R.id.exam_choice_layout);
        return choice != null && choice.getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent, Class<T> until) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        while (true) {
            if (intent.getComponent() == null) {
                ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(context, target.activityInfo.name);
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (until.isInstance(activity)) {
                Ui.idle();
                return (T) activity;
            }
            Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || choosesExam(activity));
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                // a new user first chooses the exam (the car)
                Ui.click(activity.findViewById(R.id.car_exam_card));
                Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
