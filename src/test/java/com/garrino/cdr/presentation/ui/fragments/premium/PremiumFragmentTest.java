/*
 * Tests the Premium tab against a stub server, a fake store whose paid flag the tests control, and
 * a shadowed Google API availability check. openPremium sets the car exam, runs LoadingActivity
 * with the premium deep link, polls for the activity it starts and builds HomeActivity from that
 * intent. The tests then find offers by price with the offer helper and use offersShown to reach
 * the current offer page's child dialogs. Register carries a guest through the sign-up screen. The
 * store flag is set to paid in one test and reset after each test.
 */
package com.garrino.cdr.presentation.ui.fragments.premium;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.presentation.Ui.PASSWORD;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.idle;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.type;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayStoreForTests;
import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.digiAuth.DigiAuthActivity;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.presentation.contact.ContactFormActivity;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.trialperiod.TrialPeriodInterstitialActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.garrino.stub.AgentSmithBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Premium tab, opened from the app's start by the deep link app://cdr/premium (LoadingActivity, then HomeActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class PremiumFragmentTest {

    /**
     * Email used both by the sign-up helper and by the subscriber test's direct registration.
     */
    private static final String EMAIL = "ines@exemple.fr";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The application context, used for preferences and for AuthManager instances that read the
     * saved account.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Returns the fake store to unpaid after each test, since the subscriber test sets it to
        // paid.
        PlayStoreForTests.setPaid(false);
    }

    @Test
    public void newUserSeesThePassAndSoloOffersAndTheReviews() throws Exception {
        HomeActivity home = openPremium();
        View root = home.getWindow().getDecorView();

        // A new user sees 14,99 and 99,99 on the first offers tab; 3,99 only appears after the
        // second tab is selected.
        waitUntil(() -> shows(root, "14,99"));
        waitUntil(() -> shows(root, "99,99"));
        assertFalse(shows(root, "3,99"));
        RecyclerView list = (RecyclerView) offersShown(home).requireView();
        // The list lays out rows only as they come near the screen, so it is scrolled to row 1
        // before the review text can be found.
        list.scrollToPosition(1);
        waitUntil(() -> shows(root, "Camille"));
        assertFalse(shows(root, "Vous êtes membre Premium"));

        ((TabLayout) home.findViewById(R.id.premium_tab_layout)).getTabAt(1).select();
        waitUntil(() -> shows(root, "3,99"));
    }

    @Test
    public void guestIsAskedToSignUpThenTheStoreAnswersUnpaid() throws Exception {
        HomeActivity home = openPremium();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> shows(root, "14,99"));

        click(offer(root, "14,99"));
        Fragment offers = offersShown(home);
        // Clicking an offer as a guest does not buy anything; it opens the sign-in prompt as a
        // child of the current offer page.
        DialogFragment askSignIn = (DialogFragment) offers.getChildFragmentManager().findFragmentByTag(ConnectedAccessDialogFragment.TAG);
        click(askSignIn.requireDialog().findViewById(R.id.sign_up_button));
        register(home);

        // The test waits for a progress dialog that was shown and has since closed, which marks
        // the end of the post-sign-up check.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertTrue(new AuthManager(context, false).isConnected());
        waitUntil(() -> shows(root, "14,99"));
        assertFalse(shows(root, "Vous êtes membre Premium"));
        // The store answered unpaid, so the user is signed in but not Premium, and no verification
        // reached the backend.
        assertTrue(server.backend(AgentSmithBackend.class).verifications().isEmpty());
    }

    @Test
    public void trialInterstitialShowsOnceWhenLeavingThePremiumTab() throws Exception {
        HomeActivity home = openPremium();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_view);
        CdrApplication app = (CdrApplication) home.getApplication();
        // The interstitial depends on trial eligibility, so the test waits for the billing service
        // to report it before leaving the tab.
        waitUntil(() -> app.getBillingService().isEligibleToTrialPeriod());

        tabs.setSelectedItemId(R.id.action_mock_exam);
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TrialPeriodInterstitialActivity.class.getName(), next.getComponent().getClassName());
        TrialPeriodInterstitialActivity trial = Robolectric.buildActivity(TrialPeriodInterstitialActivity.class, next).setup().get();
        click(trial.findViewById(R.id.see_offers_button));
        // The see-offers button leads back to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(trial).getNextStartedActivity().getComponent().getClassName());

        tabs.setSelectedItemId(R.id.action_premium);
        idle();
        tabs.setSelectedItemId(R.id.action_mock_exam);
        idle();
        // Leaving the Premium tab a second time starts nothing, so the interstitial shows once.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void subscriberSeesTheStatusOpensTheUnsubscribeHelpAndReachesTheContactForm() throws Exception {
        AuthManager authManager = new AuthManager(context, false);
        // The account is created directly through AuthManager, and await blocks until its
        // callback, so the purchase below is made by a signed-in user.
        await((s, c) -> authManager.register(EMAIL, PASSWORD, c));
        PlayStoreForTests.setPaid(true);
        View bought = openPremium().getWindow().getDecorView();
        waitUntil(() -> shows(bought, "14,99"));
        // With the store set to paid, clicking the offer turns the screen into the member status.
        click(offer(bought, "14,99"));
        waitUntil(() -> shows(bought, "Vous êtes membre Premium"));

        // A second, separate home then shows the member status right away, and the unsubscribe
        // help and contact form are reached from it.
        HomeActivity home = openPremium();
        waitUntil(() -> shows(home.getWindow().getDecorView(), "Vous êtes membre Premium"));
        click(home.findViewById(R.id.unsubscribe));
        Fragment premium = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        DialogFragment help = (DialogFragment) premium.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        click(help.requireDialog().findViewById(R.id.contact_us_button));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactFormActivity.class.getName(), next.getComponent().getClassName());
        ContactFormActivity contact = Robolectric.buildActivity(ContactFormActivity.class, next).setup().get();
        waitUntil(() -> shows(contact.getWindow().getDecorView(), "Votre demande concerne"));
    }

    /** From the launcher screen (the exam already chosen), the deep link opens Home on the Premium tab. */
    private HomeActivity openPremium() throws Exception {
        // Setting the exam first lets the loading screen go straight on to the link.
        SharedPrefUtilsKt.setExamType(context, ExamType.CAR);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("app://cdr/premium")).setClass(context, LoadingActivity.class);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // Polls up to 2000 times, sleeping 10 ms and idling each time, until the loading activity
        // has started its next activity; the one-element array holds the intent assigned in the
        // loop condition.
        for (int i = 0; i < 2000 && (next[0] = shadowOf(loading).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        idle();
        return home;
    }

    private static Fragment offersShown(HomeActivity home) {
        Fragment premium = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Only the resumed PremiumOfferFragment counts, so when several offer pages exist the one
        // currently shown is returned; having none fails the test.
        for (Fragment page : premium.getChildFragmentManager().getFragments()) {
            if (page instanceof PremiumOfferFragment && page.isResumed()) {
                return page;
            }
        }
        throw new AssertionError("no offers shown");
    }

    /** The offer row showing that price. */
    private static View offer(View view, String price) {
        // Depth-first search: a view with the subscription id that shows the price is returned;
        // otherwise the children are searched in order and the first match wins, with null when
        // nothing matches.
        if (view.getId() == R.id.subscription && shows(view, price)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = offer(((ViewGroup) view).getChildAt(i), price);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates an account on the sign-up screen the host just opened, and hands it the answer. */
    private static void register(Activity host) throws Exception {
        // Takes the intent the host started for a result and runs the sign-up screen on it: email,
        // age switch, next, password, register.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        DigiAuthActivity auth = Robolectric.buildActivity(DigiAuthActivity.class, request).setup().get();
        type(auth.findViewById(com.garrino.api.digiAuth.R.id.email_edit_text), EMAIL);
        ((CompoundButton) auth.findViewById(com.garrino.api.digiAuth.R.id.legal_age_switch)).setChecked(true);
        click(auth.findViewById(com.garrino.api.digiAuth.R.id.auth_next_button));
        type(auth.findViewById(com.garrino.api.digiAuth.R.id.password_edit_text), PASSWORD);
        click(auth.findViewById(com.garrino.api.digiAuth.R.id.register_button));
        waitUntil(auth::isFinishing);
        // Robolectric does not deliver results by itself, so the finished screen's code and data
        // are handed back to the host, then the looper is idled.
        shadowOf(host).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
    }
}
