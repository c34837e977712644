package com.garrino.cdr.data.time;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.PlayStoreForTests;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.billing.BillingInfo;
import com.garrino.stub.TimeBackend;
import com.garrino.time.TimeDatabaseHelper;

import org.junit.After;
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
import java.util.concurrent.atomic.AtomicReference;

/** A premium user's time in the app is recorded when the app leaves the screen, and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class StudyTimeTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @After
    public void unpaid() {
        PlayStoreForTests.setPaid(false);
    }

    @Test
    public void premiumSessionIsRecordedAndUploaded() throws Exception {
        CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        await((s, c) -> authManager.register("paul@exemple.fr", "Motdepasse1!", c));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PlayStoreForTests.setPaid(true);
        AtomicReference<Object> subscribed = new AtomicReference<>();
        app.getBillingService().init(screen.get()).subscribe(ready ->
                app.getBillingService().subscribe(BillingInfo.Type.SOLO_MONTH, screen.get()).subscribe(subscribed::set, subscribed::set));
        waitFor(() -> subscribed.get() != null);
        KeycloakToken premium = await((s, c) -> authManager.refreshToken(c));
        app.onUserAuthenticated(premium);

        screen.pause().stop();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<TimeBackend.Entry> entries = server.backend(TimeBackend.class).entries();
        waitFor(() -> !entries.isEmpty());

        assertEquals(1, entries.size());
        assertEquals(premium.getUserSsoId(), entries.get(0).userId());
        assertEquals("Session", entries.get(0).learningType());
        assertTrue(entries.get(0).endTimestamp() >= entries.get(0).startTimestamp());
        // once uploaded, the entry no longer waits on the device
        TimeDatabaseHelper pending = new TimeDatabaseHelper(app, false);
        waitFor(() -> offMainThread(pending::getAllPendingActivities).isEmpty());
        assertTrue(offMainThread(pending::getAllPendingActivities).isEmpty());
    }

    private static <T> T offMainThread(java.util.concurrent.Callable<T> call) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
