package com.garrino.cdr.data.source;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.PlayStoreForTests;
import com.garrino.api.auth.AuthManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.billing.BillingInfo;
import com.garrino.cdr.domain.user.Role;
import com.garrino.stub.AgentSmithBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** A purchase the store answers as paid (set by test code) is verified and gives the premium role. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class BillingServiceTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @After
    public void unpaid() {
        PlayStoreForTests.setPaid(false);
    }

    @Test
    public void paidPurchaseIsVerifiedAsPremium() throws Exception {
        CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        await((s, c) -> authManager.register("paul@exemple.fr", "Motdepasse1!", c));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingService billingService = app.getBillingService();
        AtomicReference<Object> ready = new AtomicReference<>();
        billingService.init(activity).subscribe(ready::set);
        ShadowLooper.idleMainLooper();
        assertEquals(true, ready.get());

        PlayStoreForTests.setPaid(true);
        AtomicReference<Object> result = new AtomicReference<>();
        billingService.subscribe(BillingInfo.Type.SOLO_MONTH, activity).subscribe(result::set, result::set);
        for (int i = 0; i < 300 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(Role.PREMIUM_APP, result.get());
        assertTrue(server.backend(AgentSmithBackend.class).verifications().get(0).granted());
    }
}
