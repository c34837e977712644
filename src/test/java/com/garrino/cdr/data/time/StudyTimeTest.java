/*
 * Checks end to end that a subscriber's study time is recorded and sent. The test first makes a
 * subscribed account and signs it out, then opens the profile settings from their deep link, signs
 * in there and stops the screen. The time backend must then hold exactly one entry for that
 * account's SSO id, typed "Session", that starts no earlier than the test's start and ends no
 * earlier than it starts. Last, the device's table of pending activities must drain to empty,
 * showing the entry was dropped locally once uploaded.
 */
package com.garrino.cdr.data.time;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;
import com.garrino.stub.TimeBackend;
import com.garrino.time.TimeDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A subscriber starts the app and signs in from the settings; the time from the app's start until
 * the user leaves it is recorded and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class StudyTimeTest {

    /** The account Ui.becomePremium makes. */
    private static final String EMAIL = "lea@exemple.fr";

    /**
     * A rule field belongs to this test instance, so the assertions read this test's backends
     * through server.backend(...).
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aSubscribersTimeIsRecordedAndUploaded() throws Exception {
        KeycloakToken account = subscribedAccount();
        // Truncated to whole seconds and taken before the launch, so any start time in seconds
        // recorded after it passes the >= check below.
        long start = System.currentTimeMillis() / 1000;
        HomeActivity home = AppStart.follow(AppStart.launcher("app://cdr/mon_profil/parametres"), HomeActivity.class);
        // The home activity started the profile screen for the deep link; the test builds that
        // started intent into a ProfileActivity and runs it through setup.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class, AppStart.nextStarted(home)).setup();
        waitUntil(() -> profile.get().findViewById(R.id.btn_connect).isShown());
        Ui.click(profile.get().findViewById(R.id.btn_connect));
        // Paused while the sign-in screen covers it and resumed once its result is handed back, as
        // a real screen switch would do.
        profile.pause();
        Ui.signIn(profile.get(), EMAIL);
        profile.resume();

        // the user leaves the app
        profile.pause().stop();
        // Runs main-looper work queued within the next 200 ms after the stop, so work posted on
        // leaving can run before the backend is polled.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        List<TimeBackend.Entry> entries = server.backend(TimeBackend.class).entries();
        waitUntil(() -> !entries.isEmpty());

        // Exactly one entry: a second would mean the session was split or sent twice.
        assertEquals(1, entries.size());
        assertEquals(account.getUserSsoId(), entries.get(0).userId());
        assertEquals("Session", entries.get(0).learningType());
        // Worked case: if the test began at second 1000, a start at 1000 or later passes, and the
        // end may equal the start but not come before it.
        assertTrue(entries.get(0).startTimestamp() >= start);
        assertTrue(entries.get(0).endTimestamp() >= entries.get(0).startTimestamp());
        // once uploaded, the entry no longer waits on the device
        TimeDatabaseHelper pending = new TimeDatabaseHelper(app, false);
        // The query runs through offMainThread instead of on the test thread, and the wait holds
        // until it returns an empty list.
        waitUntil(() -> offMainThread(pending).isEmpty());
    }

    /**
     * Test code only: an account that bought a subscription (the store stand-in set paid for this
     * purchase alone) on another device, signed out on this one.
     */
    private KeycloakToken subscribedAccount() throws Exception {
        // A bare Activity is enough to host the purchase; stopping it and running 200 ms of
        // main-looper work lets work posted as it goes away finish before the token is read.
        ActivityController<Activity> store = Robolectric.buildActivity(Activity.class).setup();
        Ui.becomePremium(store.get());
        store.pause().stop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AuthManager authManager = new AuthManager(app, false);
        // Refreshing yields the token of the account the purchase registered, whose SSO id the
        // uploaded entry must carry; logging out leaves this device signed out, as if the purchase
        // was made elsewhere.
        KeycloakToken token = await((s, c) -> authManager.refreshToken(c));
        authManager.logOut();
        return token;
    }

    /**
     * Runs getAllPendingActivities on a new single-thread executor and blocks in get() for the
     * result; any failure, interruption included, is rethrown unchecked so the lambda given to
     * waitUntil can call it.
     */
    private static List<?> offMainThread(TimeDatabaseHelper pending) {
        try {
            return Executors.newSingleThreadExecutor().submit(pending::getAllPendingActivities).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
