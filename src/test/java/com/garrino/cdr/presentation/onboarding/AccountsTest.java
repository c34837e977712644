package com.garrino.cdr.presentation.onboarding;

import static com.garrino.cdr.AppStart.follow;
import static com.garrino.cdr.AppStart.launcher;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
import static com.garrino.cdr.presentation.Ui.PASSWORD;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.idle;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.type;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account jobs from the app's start, as a new user: the second start of a guest opens the
 * tutorial (LoginActivity), a signed-in user with an unfinished profile is asked to complete it,
 * and Settings (home menu, profile, settings tab) signs in, out and deletes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static final String EMAIL = "lea@exemple.fr";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerSignOutAndSignInAgain() throws Exception {
        LoginActivity login = tutorial();
        ViewPager2 slides = login.findViewById(R.id.log_in_pager);
        assertTrue(shows(slides, "Révisez le code"));
        slides.setCurrentItem(2, false);
        idle();
        assertTrue(shows(slides, "Réservez votre place"));

        click(login.findViewById(R.id.register_button));
        register(login);
        Activity completion = Robolectric.buildActivity(ProfileCompletionActivity.class, nextStarted(login)).setup().get();
        completion.onBackPressed();
        ProfileActivity settings = settings(Robolectric.buildActivity(HomeActivity.class, nextStarted(completion)).setup().get());
        waitUntil(() -> shows(settings.getWindow().getDecorView(), "Connecté en tant que " + EMAIL));

        click(settings.findViewById(R.id.btn_disconnect));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertFalse(new AuthManager(context, false).isConnected());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_connect).getVisibility());

        click(settings.findViewById(R.id.btn_connect));
        Ui.signIn(settings, EMAIL);
        assertTrue(shows(settings.getWindow().getDecorView(), "Connecté en tant que " + EMAIL));
        assertTrue(new AuthManager(context, false).isConnected());
    }

    /** A first start (the exam choice, then home), then a second one: a guest gets the tutorial. */
    private static LoginActivity tutorial() throws Exception {
        follow(launcher(null), HomeActivity.class);
        return follow(launcher(null), LoginActivity.class);
    }

    /** The settings tab of the profile, from the home screen's menu. */
    private static ProfileActivity settings(HomeActivity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        return Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
    }

    /** Creates the account on the sign-up screen the host just opened, and hands it the answer. */
    private static void register(Activity host) throws Exception {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity auth = Robolectric.buildActivity(com.garrino.api.digiAuth.DigiAuthActivity.class, request).setup().get();
        type(auth.findViewById(com.garrino.api.digiAuth.R.id.email_edit_text), EMAIL);
        ((CompoundButton) auth.findViewById(com.garrino.api.digiAuth.R.id.legal_age_switch)).setChecked(true);
        click(auth.findViewById(com.garrino.api.digiAuth.R.id.auth_next_button));
        type(auth.findViewById(com.garrino.api.digiAuth.R.id.password_edit_text), PASSWORD);
        click(auth.findViewById(com.garrino.api.digiAuth.R.id.register_button));
        waitUntil(auth::isFinishing);
        shadowOf(host).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
    }
}
