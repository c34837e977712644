/*
 * Checks the dialogs the home screen shows at start. Each test configures a stub backend first,
 * then launches the app from its launcher intent and follows it to the home screen, so the
 * configuration must come before AppStart.follow. The dialog is an AlertDialogFragment found by
 * its tag in the home's fragment manager, and its text is read from the dialog's decor view once
 * the fragment exists. The on-hold test also clicks the dialog's positive button and checks the
 * intent that follows.
 */
package com.garrino.cdr.presentation.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garrino.cdr.AppStart;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.AuthBackend;
import com.garrino.stub.RemoteMessageBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the home screen tells at start: the urgent message published on the message file, and a
 * subscriber whose subscription is on hold is asked to set up the payment on the store.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartMessageTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void anUrgentMessageShowsAtStart() throws Exception {
        // A message with id 1, a title and a body is published before launch, so the home screen
        // reads it at start.
        server.backend(RemoteMessageBackend.class).setMessage(1, "Maintenance ce soir",
                "Les lives sont suspendus de 22 h à minuit.");

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        DialogFragment message = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        Ui.waitUntil(() -> Ui.shows(message.requireDialog().getWindow().getDecorView(), "Maintenance ce soir"));
        Ui.waitUntil(() -> Ui.shows(message.requireDialog().getWindow().getDecorView(), "Les lives sont suspendus de 22 h à minuit."));
    }

    @Test
    public void anUrgentMessageWithATitleAloneShowsAtStart() throws Exception {
        // The body is null: the dialog must still appear with the title alone.
        server.backend(RemoteMessageBackend.class).setMessage(1, "Maintenance ce soir", null);

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        DialogFragment message = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        Ui.waitUntil(() -> Ui.shows(message.requireDialog().getWindow().getDecorView(), "Maintenance ce soir"));
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
    public void aSubscriptionOnHoldLeadsToTheStoreSubscriptions() throws Exception {
        // A bare activity is enough for becomePremium, which makes the user a subscriber before
        // the home screen starts.
        Ui.becomePremium(Robolectric.buildActivity(Activity.class).setup().get());
        // The backend then reports that subscriber's subscription as on hold.
        server.backend(AuthBackend.class).putSubscriptionOnHold("lea@exemple.fr");

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        AlertDialog onHold = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)).requireDialog();
        Ui.waitUntil(() -> Ui.shows(onHold.getWindow().getDecorView(), "Votre abonnement est suspendu"));
        // The positive button must open the store's subscriptions page with a view intent.
        Ui.click(onHold.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = AppStart.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }
}
