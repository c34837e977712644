/*
 * Drives the account flows under Robolectric against the stub server by building each screen from
 * the intent its previous screen started, then acting on its views. next builds the activity of a
 * plain start, and opened builds one started for a result. answered feeds a finished screen's
 * result code and data back to the screen that opened it, so flows such as register, chooseStatus
 * and pick must call it once per opened screen, deepest first. Tests that need an existing account
 * call registered, which registers through AuthManager without the UI. Connection state is checked
 * with new AuthManager instances on the application context, and server effects through the stub
 * AuthBackend.
 */
package com.garrino.cdr.presentation.onboarding;

import static com.garrino.api.auth.AuthManagerTest.await;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.AuthException;
import com.garrino.api.digiAuth.resetPassword.ResetPasswordSuccessActivity;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;
import com.garrino.stub.AuthBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * The account jobs from the app's start, as a new user: the second start of a guest opens the
 * tutorial (LoginActivity), a signed-in user with an unfinished profile is asked to complete it,
 * and Settings (home menu, profile, settings tab) signs in, out and deletes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The one account address of every test: register, signInScreen, Ui.signIn and the "Connecté
     * en tant que" checks must all use this same value to match.
     */
    private static final String EMAIL = "lea@exemple.fr";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * instance; its backends are reached through server.backend.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Robolectric's application, handed to each AuthManager the tests create to check the
     * signed-in state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerSignOutAndSignInAgain() throws Exception {
        // The tutorial only opens on a second start of a guest, which tutorial sets up; the first
        // slide's text confirms the pager has loaded.
        LoginActivity login = tutorial();
        ViewPager2 slides = login.findViewById(R.id.log_in_pager);
        waitUntil(() -> shows(slides, "Révisez le code"));
        // Index 2 is the third slide, reached without smooth scrolling so that idle alone settles
        // it.
        slides.setCurrentItem(2, false);
        idle();
        waitUntil(() -> shows(slides, "Réservez votre place"));

        click(login.findViewById(R.id.register_button));
        register(login);
        // Registration from the tutorial leads to profile completion; pressing back there starts
        // home, whose menu leads to settings.
        Activity completion = next(login, ProfileCompletionActivity.class);
        completion.onBackPressed();
        ProfileActivity settings = settings(next(completion, HomeActivity.class));
        waitUntil(() -> shows(settings.getWindow().getDecorView(), "Connecté en tant que " + EMAIL));

        click(settings.findViewById(R.id.btn_disconnect));
        // android.R.id.button1 is the dialog's positive button, which confirms the sign-out.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // A new AuthManager checks the state apart from any screen, so the assertion does not rest
        // on what settings displays.
        assertFalse(new AuthManager(context, false).isConnected());
        waitUntil(() -> settings.findViewById(R.id.btn_connect).getVisibility() == View.VISIBLE);

        click(settings.findViewById(R.id.btn_connect));
        Ui.signIn(settings, EMAIL);
        waitUntil(() -> shows(settings.getWindow().getDecorView(), "Connecté en tant que " + EMAIL));
        assertTrue(new AuthManager(context, false).isConnected());
    }

    /**
     * The same steps as register, but with a password whose only special character is a hyphen;
     * the result is not handed back, since only the auth screen finishing and the signed-in state
     * matter.
     */
    @Test
    public void aPasswordWhoseSpecialCharacterIsAHyphenRegisters() throws Exception {
        LoginActivity login = tutorial();
        click(login.findViewById(R.id.register_button));
        Activity auth = opened(login);
        type(auth.findViewById(R.id.email_edit_text), EMAIL);
        ((CompoundButton) auth.findViewById(R.id.legal_age_switch)).setChecked(true);
        click(auth.findViewById(R.id.auth_next_button));
        type(auth.findViewById(R.id.password_edit_text), "Motdepasse1-");
        click(auth.findViewById(R.id.register_button));

        waitUntil(auth::isFinishing);
        assertTrue(new AuthManager(context, false).isConnected());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        // Logging out leaves the account on the server while the app is back to a guest, so only
        // the password can be wrong.
        registered().logOut();
        Activity auth = signInScreen();
        type(auth.findViewById(R.id.password_edit_text), "mauvais");
        click(auth.findViewById(R.id.sign_in_button));

        waitUntil(() -> shows(auth.getWindow().getDecorView(), "Adresse e-mail ou mot de passe incorrect."));
        // A failed sign-in keeps the auth screen open so the user can try again.
        assertFalse(auth.isFinishing());
        assertFalse(new AuthManager(context, false).isConnected());
    }

    @Test
    public void forgotPasswordShowsItsSuccessScreen() throws Exception {
        // No account is needed: the reset is asked for the address typed in signInScreen, and
        // AuthBackend records it.
        Activity auth = signInScreen();
        click(auth.findViewById(R.id.forgot_password_button));
        click(auth.findViewById(R.id.validate_email_button));

        Activity success = next(auth, ResetPasswordSuccessActivity.class);
        waitUntil(() -> shows(success.getWindow().getDecorView(), "E-mail envoyé !"));
        assertEquals(Collections.singletonList(EMAIL), server.backend(AuthBackend.class).resetRequests);

        // the sign-in screen behind it turns: the success screen opens once
        auth.recreate();
        // Runs what the recreation posted to the main looper before the list of started screens is
        // checked.
        idle();
        // next has already taken the success screen's start off the list, so null here means
        // recreating the sign-in screen started nothing more.
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void deletingTheAccountSignsTheUserOut() throws Exception {
        AuthManager authManager = registered();
        // The account already exists, so this start goes to home, and its menu leads to settings.
        ProfileActivity settings = settings(follow(launcher(null), HomeActivity.class));
        waitUntil(() -> shows(settings.getWindow().getDecorView(), "Connecté en tant que " + EMAIL));

        click(settings.findViewById(R.id.delete_profile_button));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitUntil(() -> settings.findViewById(R.id.btn_connect).getVisibility() == View.VISIBLE);
        assertFalse(authManager.isConnected());
        // A sign-in through the API with the same email and password now fails with AuthException,
        // showing that the account is gone from the server and not just signed out locally.
        assertThrows(AuthException.class, () -> await((s, c) -> authManager.signIn(EMAIL, PASSWORD, c)));
    }

    @Test
    public void profileCompletedWhenAskedIsSavedAndComesBack() throws Exception {
        registered();
        follow(launcher(null), HomeActivity.class);
        // The first start ends on home; the second, for a signed-in user whose profile is
        // unfinished, opens profile completion.
        ProfileCompletionActivity completion = follow(launcher(null), ProfileCompletionActivity.class);
        waitUntil(() -> completion.findViewById(R.id.first_name_edit_text) != null);
        // The form is only filled once its first-name tooltip has gone.
        waitUntil(() -> completion.findViewById(R.id.tooltip_first_name).getVisibility() == View.GONE);
        type(completion.findViewById(R.id.first_name_edit_text), "Léa");
        chooseStatus(completion, R.id.status_high_school);
        click(completion.findViewById(R.id.digi_newsletter_yes));
        click(completion.findViewById(R.id.partner_newsletter_no));
        // This first press moves the form to its second part (level, domain, zip code); the later
        // press saves.
        click(completion.findViewById(R.id.validation_button));

        click(completion.findViewById(R.id.level_and_diploma_card));
        // Three nested list screens: a level, then a diploma in the list that opens from it, then
        // a specialty in the list that opens from that one.
        pick(completion, "Terminale", "Bac général", "Mathématiques");
        click(completion.findViewById(R.id.domain_card));
        pick(completion, "Santé et social", "Médecine");
        type(completion.findViewById(R.id.zip_code_edit_text), "75011");
        // The zip code's tooltip has to be gone and the button has to read Valider before the
        // press that saves.
        waitUntil(() -> completion.findViewById(R.id.tooltip_zip_code).getVisibility() == View.GONE
                && shows(completion.findViewById(R.id.validation_button), "Valider"));
        click(completion.findViewById(R.id.validation_button));
        waitUntil(() -> shows(completion.getWindow().getDecorView(), "Profil mis à jour."));
        // Advances the main looper's clock by five seconds so that delayed tasks run, which
        // records the start of home after the saved message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(completion, HomeActivity.class);

        // The same completion form, now reopened from settings, must show what was saved.
        Activity reopened = myInfo(settings(follow(launcher(null), HomeActivity.class)));
        waitUntil(() -> shows(reopened.getWindow().getDecorView(), "Lycéen"));
        waitUntil(() -> "Léa".contentEquals(((TextView) reopened.findViewById(R.id.first_name_edit_text)).getText()));
        waitUntil(() -> reopened.findViewById(R.id.digi_newsletter_yes).isSelected());
        // On the reopened form this press moves to the second part, where the level, diploma,
        // specialty, domain and zip code show.
        click(reopened.findViewById(R.id.validation_button));
        View second = reopened.getWindow().getDecorView();
        // The level and the diploma show in one text, one per line.
        waitUntil(() -> shows(second, "Terminale\nBac général"));
        waitUntil(() -> shows(second, "Mathématiques"));
        waitUntil(() -> shows(second, "Médecine"));
        waitUntil(() -> "75011".contentEquals(((TextView) reopened.findViewById(R.id.zip_code_edit_text)).getText()));
    }

    @Test
    public void backWhileTheSavedMessageShowsOpensHomeOnce() throws Exception {
        registered();
        follow(launcher(null), HomeActivity.class);
        ProfileCompletionActivity completion = follow(launcher(null), ProfileCompletionActivity.class);
        waitUntil(() -> completion.findViewById(R.id.first_name_edit_text) != null);
        saveProfile(completion);

        completion.onBackPressed();
        // The five seconds let any delayed start run as well, so both back and the saved message
        // get the chance to open home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // nextStarted takes the first start, home; the null that follows proves no second home was
        // started.
        assertEquals(HomeActivity.class.getName(), nextStarted(completion).getComponent().getClassName());
        assertNull(shadowOf(completion).getNextStartedActivity());
    }

    @Test
    public void editMyInfoFromSettings() throws Exception {
        registered();
        ProfileActivity settings = settings(follow(launcher(null), HomeActivity.class));
        Activity info = myInfo(settings);
        // From settings, saving closes the form and starts nothing new, unlike the completion
        // asked for at start.
        saveProfile(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(info::isFinishing);
        assertNull(shadowOf(info).getNextStartedActivity());

        Activity reopened = myInfo(settings);
        // En activité is the label of the status_pro choice that saveProfile makes.
        waitUntil(() -> shows(reopened.getWindow().getDecorView(), "En activité"));
        waitUntil(() -> "Léa".contentEquals(((TextView) reopened.findViewById(R.id.first_name_edit_text)).getText()));
    }

    /** Fills the profile form with a first name, a status and both newsletters declined, then saves it. */
    private static void saveProfile(Activity form) throws Exception {
        type(form.findViewById(R.id.first_name_edit_text), "Léa");
        chooseStatus(form, R.id.status_pro);
        click(form.findViewById(R.id.digi_newsletter_no));
        click(form.findViewById(R.id.partner_newsletter_no));
        TextView save = form.findViewById(R.id.validation_button);
        // The press only comes once the button reads Valider, the label under which it saves.
        waitUntil(() -> "Valider".contentEquals(save.getText()));
        click(save);
        waitUntil(() -> shows(form.getWindow().getDecorView(), "Profil mis à jour."));
    }

    /** A first start (the exam choice, then home), then a second one: a guest gets the tutorial. */
    private static LoginActivity tutorial() throws Exception {
        // The first start goes through the exam choice to home; the second start of the same guest
        // is the one that opens the tutorial.
        follow(launcher(null), HomeActivity.class);
        return follow(launcher(null), LoginActivity.class);
    }

    /** The sign-in screen the tutorial's sign-in button opens, past the email step. */
    private Activity signInScreen() throws Exception {
        LoginActivity login = tutorial();
        // The tutorial's sign-in button opens the auth screen for a result, so opened is what
        // builds it.
        click(login.findViewById(R.id.sign_in_button));
        Activity auth = opened(login);
        type(auth.findViewById(R.id.email_edit_text), EMAIL);
        click(auth.findViewById(R.id.auth_next_button));
        return auth;
    }

    /** An account made beforehand, signed in. */
    private AuthManager registered() throws Exception {
        // Registers through the API with the shared Ui.PASSWORD, without going through any screen,
        // and leaves the manager signed in for the test to use or log out.
        AuthManager authManager = new AuthManager(context, false);
        await((s, c) -> authManager.register(EMAIL, PASSWORD, c));
        return authManager;
    }

    /**
     * Taps each text in turn on the list screens the host opens one from another (a choice and
     * the list under it), then hands the answers back down the chain.
     */
    private static void pick(Activity host, String... texts) throws Exception {
        // Slot 0 holds the host and slot i+1 the screen opened from slot i; with three texts,
        // screens 1 to 3 are the three nested lists.
        Activity[] screens = new Activity[texts.length + 1];
        screens[0] = host;
        for (int i = 0; i < texts.length; i++) {
            screens[i + 1] = opened(screens[i]);
            // The fab confirms the choice just tapped, closing that screen with its result.
            tap(screens[i + 1], texts[i]);
            click(screens[i + 1].findViewById(R.id.fab));
        }
        // Results go back deepest first: for three texts, answered(screens[2], screens[3]), then
        // (1, 2), then (0, 1), so each screen has its answer before it hands its own down.
        for (int i = texts.length; i > 0; i--) {
            answered(screens[i - 1], screens[i]);
        }
    }

    /** The screen the host just opened, checked to be of that type. */
    private static <T extends Activity> T next(Activity host, Class<T> type) throws Exception {
        // Taking the start off the list means a later check of the same host does not see it
        // again.
        Intent intent = nextStarted(host);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views can be found
        // right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the host just opened for a result. */
    @SuppressWarnings("unchecked")
    private static Activity opened(Activity host) throws Exception {
        // The wait only peeks, so polling does not use up the start before it has been read.
        waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // A start for a result is also recorded in the list of all starts; taking it from there
        // too keeps later checks of getNextStartedActivity, such as the null checks, from seeing
        // it.
        shadowOf(host).getNextStartedActivity(); // the same start, in the list of all starts
        // The class is loaded by the name in the intent, since the caller does not know the type
        // of the screen that opens.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the answer of a screen that closed back to the one that opened it. */
    private static void answered(Activity host, Activity screen) {
        // Only a screen that has finished has a result to hand back.
        assertTrue(screen.isFinishing());
        // The screen's own intent, result code and result data are passed back, as the system
        // would pass them to the opener's onActivityResult.
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs what handling the result posted to the main looper.
        idle();
    }

    /** The settings tab of the profile, from the home screen's menu. */
    private static ProfileActivity settings(HomeActivity home) throws Exception {
        // The menu item starts ProfileActivity, which next builds.
        shadowOf(home).clickMenuItem(R.id.action_profile);
        return next(home, ProfileActivity.class);
    }

    /** My info, opened from the settings of a signed-in user. */
    private static Activity myInfo(ProfileActivity settings) throws Exception {
        // The user item is waited for until it is visible, as it is in the settings of a signed-in
        // user.
        waitUntil(() -> settings.findViewById(R.id.item_user).getVisibility() == View.VISIBLE);
        click(settings.findViewById(R.id.item_user));
        Activity info = next(settings, ProfileCompletionActivity.class);
        waitUntil(() -> info.findViewById(R.id.first_name_edit_text) != null);
        return info;
    }

    /** Picks the status on the screen the profile's status card opens. */
    private static void chooseStatus(Activity profile, int status) throws Exception {
        click(profile.findViewById(R.id.status_card));
        Activity choice = opened(profile);
        // status is the view id of one choice, for example R.id.status_pro or
        // R.id.status_high_school.
        click(choice.findViewById(status));
        answered(profile, choice);
    }

    /** Creates the account on the sign-up screen the host just opened, and hands it the answer. */
    private static void register(Activity host) throws Exception {
        Activity auth = opened(host);
        type(auth.findViewById(R.id.email_edit_text), EMAIL);
        ((CompoundButton) auth.findViewById(R.id.legal_age_switch)).setChecked(true);
        click(auth.findViewById(R.id.auth_next_button));
        type(auth.findViewById(R.id.password_edit_text), PASSWORD);
        click(auth.findViewById(R.id.register_button));
        waitUntil(auth::isFinishing);
        // The host only reacts to the registration once its result arrives; from the tutorial,
        // that is what starts profile completion.
        answered(host, auth);
    }
}
