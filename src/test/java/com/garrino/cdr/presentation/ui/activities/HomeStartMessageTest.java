package com.garrino.cdr.presentation.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.PlayStoreForTests;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.AuthManagerTest;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.billing.BillingInfo;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.AuthBackend;
import com.garrino.stub.RemoteMessageBackend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What the home screen tells at start: the urgent message published on the message file, and a
 * subscriber whose subscription is on hold is asked to set up the payment on the store.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartMessageTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @After
    public void unpaid() {
        PlayStoreForTests.setPaid(false);
    }

    @Test
    public void anUrgentMessageShowsAtStart() throws Exception {
        server.backend(RemoteMessageBackend.class).setMessage(1, "Maintenance ce soir",
                "Les lives sont suspendus de 22 h à minuit.");

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        DialogFragment message = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        assertTrue(Ui.shows(message.requireDialog().getWindow().getDecorView(), "Maintenance ce soir"));
        assertTrue(Ui.shows(message.requireDialog().getWindow().getDecorView(), "Les lives sont suspendus de 22 h à minuit."));
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
    public void aSubscriptionOnHoldLeadsToTheStoreSubscriptions() throws Exception {
        subscribe("lea@exemple.fr");
        server.backend(AuthBackend.class).putSubscriptionOnHold("lea@exemple.fr");

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        AlertDialog onHold = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)).requireDialog();
        assertTrue(Ui.shows(onHold.getWindow().getDecorView(), "Votre abonnement est suspendu"));
        Ui.click(onHold.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = AppStart.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    /**
     * Test code only: the user signs up and buys a subscription that the store stand-in, set paid
     * for this purchase alone, answers as paid.
     */
    private static void subscribe(String email) throws Exception {
        CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        AuthManagerTest.await((s, c) -> authManager.register(email, Ui.PASSWORD, c));
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> subscribed = new AtomicReference<>();
        PlayStoreForTests.setPaid(true);
        app.getBillingService().init(store).subscribe(ready -> app.getBillingService()
                .subscribe(BillingInfo.Type.SOLO_MONTH, store).subscribe(subscribed::set, subscribed::set));
        Ui.waitUntil(() -> subscribed.get() != null);
        PlayStoreForTests.setPaid(false);
    }
}
