/*
 * Starts LoadingActivity from a launcher intent resolved through the package manager, as the
 * system does, and checks where each start leads against the stub server. A fresh install shows
 * the exam choice, picking an exam stores it and downloads the content database, a later start
 * goes straight to home, a higher build number on the server shows the update dialog, and a deep
 * link is carried to home. Network and database work run in the background, so its own waitUntil
 * repeatedly runs the main looper and sleeps, and nextStarted waits in the same way for the next
 * started intent.
 */
package com.garrino.cdr.presentation.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.garrino.cdr.AppStart.find;
import static com.garrino.cdr.AppStart.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.home.RevisionFragment;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.garrino.stub.AssetBackend;
import com.garrino.stub.UpdateAppBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The start path: the launcher screen from its launcher intent, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * instance, whose backends are read through server.backend.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallShowsTheExamChoice() throws Exception {
        Activity activity = launch(null);
        waitUntil(() -> visible(activity, R.id.exam_choice_layout));
        // The loading layout is gone once the choice is shown.
        waitUntil(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }

    @Test
    public void choosingAnExamLoadsTheContentAndMovesOn() throws Exception {
        Activity activity = launch(null);
        waitUntil(() -> visible(activity, R.id.exam_choice_layout));

        // Choosing an exam stores the exam type, requests the content and starts home.
        activity.findViewById(R.id.motorbike_exam_card).performClick();

        Intent next = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ExamType.MOTORBIKE, SharedPrefUtilsKt.getExamType(context));
        // The asset backend's request log has to hold a database request matching the pattern,
        // with a numeric last segment.
        assertTrue(server.backend(AssetBackend.class).requests().stream().anyMatch(r -> r.matches("databases/144/\\d+")));
        // The database name saved in preferences has to point to a file that was actually written.
        assertTrue(context.getDatabasePath(SharedPrefUtilsKt.getDataBase(context)).isFile());
    }

    @Test
    public void aSecondStartGoesStraightOn() throws Exception {
        Activity first = launch(null);
        waitUntil(() -> visible(first, R.id.exam_choice_layout));
        first.findViewById(R.id.car_exam_card).performClick();
        // Taking the first start off the list finishes the first run, so the second launch is the
        // only thing checked.
        nextStarted(first);

        Activity second = launch(null);
        Intent next = nextStarted(second);
        // On a later start, the exam choice stays hidden while home is started.
        waitUntil(() -> second.findViewById(R.id.exam_choice_layout).getVisibility() == View.GONE);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHigherBuildNumberShowsTheUpdateDialog() throws Exception {
        // A version well above the app's own build, so the update check always sees a newer one.
        server.backend(UpdateAppBackend.class).setAndroidVersion(999);
        Activity activity = launch(null);

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        waitUntil(() -> message.getText().toString().startsWith("Une nouvelle version"));
        // The exam choice stays hidden while the update dialog is shown.
        waitUntil(() -> activity.findViewById(R.id.exam_choice_layout).getVisibility() == View.GONE);

        // The positive button starts an ACTION_VIEW intent to the app's store page; idling the
        // main looper lets that start be recorded.
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvivik.garrino.codedelaroute", store.getDataString());
    }

    @Test
    public void aFreshStartListsTheDownloadedContentInRevision() throws Exception {
        // Goes through the shared AppStart flow to home, rather than launch, so the content has
        // been downloaded.
        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        // the lessons tab lists the topics of the content with their sub-topics
        waitUntil(() -> find(home, "La circulation") != null && find(home, "2 sous-thèmes") != null);
        waitUntil(() -> find(home, "Le conducteur") != null);
        // the tests tab lists the training series by name
        tap(home, "Séries d'entraînement");
        waitUntil(() -> find(home, "Série d'entraînement 1") != null);
        waitUntil(() -> find(home, "Série d'entraînement 2") != null);
    }

    @Test
    public void aDeepLinkReachesItsTabThroughHome() throws Exception {
        // The deep link given to the launcher has to reach home as its DEEPLINK extra and select
        // the revision tab.
        HomeActivity home = AppStart.follow(AppStart.launcher("app://cdr/revision"), HomeActivity.class);

        assertEquals(Uri.parse("app://cdr/revision"), home.getIntent().getParcelableExtra("DEEPLINK"));
        waitUntil(() -> ((BottomNavigationView) home.findViewById(R.id.bottom_view)).getSelectedItemId() == R.id.action_revision);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof RevisionFragment);
    }

    /** Starts the launcher activity the way the system does, with a deep link if one is given. */
    private Activity launch(Uri deepLink) {
        // Limiting the intent to this package makes resolveActivity return this app's launcher
        // entry, whose class name is then set on the intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        if (deepLink != null) {
            // With a deep link the intent becomes ACTION_VIEW carrying the link as its data, as a
            // link click would start it.
            intent.setAction(Intent.ACTION_VIEW).setData(deepLink);
        }
        // The activity is built as LoadingActivity whatever the resolved name, with the intent the
        // system would give it.
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        // A one-slot array lets the lambda keep the intent it polled, since it cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // A started screen has to have an explicit component, which the callers compare with
        // HomeActivity.
        assertNotNull(next[0].getComponent());
        return next[0];
    }

    /** Runs the main looper while the background work (network, database) goes on. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
