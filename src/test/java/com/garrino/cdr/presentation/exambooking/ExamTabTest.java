package com.garrino.cdr.presentation.exambooking;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.AppStart.follow;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.exambooking.model.Session;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.exambooking.ui.activities.BookingFlowActivity;
import com.garrino.cdr.presentation.exambooking.ui.activities.CpfCodeActivity;
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingCalendarFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingSummaryFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamMapFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.NephStepFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.PaymentStatusFragment;
import com.garrino.cdr.presentation.exambooking.ui.stepper.StepsViewIndicator;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.GraphQLBackend;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.view.CardInputWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The Exam tab's jobs from the app's start (app://cdr/examen), against the exam-booking stand-in of the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ExamTabTest {

    private static final String EMAIL = "lea@exemple.fr";
    /**
     * Typed in the NEPH step and expected back on the booking's candidate and on the backend's
     * user.
     */
    private static final String NEPH = "123456789012";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Made per test instance on the test application; setUp registers through it, so each test
     * starts signed in unless it logs out.
     */
    private final AuthManager authManager = new AuthManager(RuntimeEnvironment.getApplication(), false);
    private GraphQLBackend backend;
    private String user;

    @Before
    public void setUp() throws Exception {
        backend = server.backend(GraphQLBackend.class);
        KeycloakToken token = await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
        // The account's SSO id, by which the backend's bookings and users are looked up.
        user = token.getUserSsoId();
    }

    @Test
    public void signedOutUserReadsAboutCpfFindsASessionOnTheMapAndSignsInToBookIt() throws Exception {
        // Signed out, so choosing a session asks for sign-in.
        authManager.logOut();
        HomeActivity home = AppStart.home("app://cdr/examen").get();
        waitUntil(() -> screen(home) instanceof ExamMapFragment);
        // a first visit shows the tutorial: the CPF page, then the user slides it down
        tap(home, "J'ai un code CPF");
        // The CPF button starts CpfCodeActivity, which follow runs the started intent through to.
        CpfCodeActivity cpf = follow(nextStarted(home), CpfCodeActivity.class);
        waitUntil(() -> shows(cpf.getWindow().getDecorView(), "Financez votre examen avec le CPF"));
        tap(cpf, "Accéder au site");
        // Accéder au site must open an outside page, seen as an ACTION_VIEW start.
        assertEquals(Intent.ACTION_VIEW, shadowOf(cpf).getNextStartedActivity().getAction());
        // Setting the sheet to collapsed does what the user's swipe down would.
        BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_COLLAPSED);
        idle();

        search(home, "Paris 15e");
        waitUntil(() -> shows(home.findViewById(R.id.view_site_map), "Centre d'examen Paris Vaugirard"));
        RecyclerView sessions = home.findViewById(R.id.sessionFromSite);
        waitUntil(() -> sessions.getChildCount() > 0);
        // The first session row exists only once the list has laid out children, hence the wait
        // above.
        click(sessions.getChildAt(0));
        // Signed out, a session opens a dialog asking to sign in; its positive button starts the
        // sign-in screen.
        waitUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Connectez-vous pour réserver"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        Ui.signIn(home, EMAIL);
        // After sign-in the tab starts the booking flow for the chosen session, whose SESSION
        // extra must name the Paris 15 site.
        assertEquals("site-paris-15", ((Session) bookingFlow(home).getSerializableExtra("SESSION")).getSite().getId());
    }

    @Test
    public void sessionOfTheCalendarListIsBookedWithNephAndIdentityAndTheCardIsDeclined() throws Exception {
        Intent booked = bookFirstSiteOfTheCalendarList();
        BookingFlowActivity flow = follow(booked, BookingFlowActivity.class);
        // The NEPH field and the stepper's background both show the first step is ready.
        waitUntil(() -> flow.findViewById(R.id.form_neph_edit_text) != null && flow.findViewById(R.id.stepsView).getBackground() != null);
        // Step 0 alone is bold before anything is validated.
        waitUntil(() -> stepNamesShowBoldUpTo(flow, 0));

        click(flow.findViewById(R.id.neph_detail_access));
        NephDetailsActivity details = follow(nextStarted(flow), NephDetailsActivity.class);
        waitUntil(() -> shows(details.getWindow().getDecorView(), "Qu'est-ce que le numéro NEPH ?"));
        click(details.findViewById(R.id.askNeph));
        // The NEPH help screen's button must open the guide URL kept in resources.
        assertEquals(details.getString(R.string.neph_guide_url), shadowOf(details).getNextStartedActivity().getDataString());

        type(flow.findViewById(R.id.form_neph_edit_text), NEPH);
        click(flow.findViewById(R.id.btn_next_step));
        // Going on from the NEPH step leads to the identity step, recognised by its validate
        // button.
        waitUntil(() -> flow.findViewById(R.id.validate_button) != null);
        // The identity step comes prefilled with the typed NEPH and the account's email.
        waitUntil(() -> NEPH.contentEquals(field(flow, R.id.input_neph).getText()));
        waitUntil(() -> EMAIL.contentEquals(field(flow, R.id.input_mail).getText()));
        waitUntil(() -> stepNamesShowBoldUpTo(flow, 1));
        click(flow.findViewById(R.id.rbtn_miss));
        // Values and field ids pair by index; both arrays hold seven entries.
        String[] identity = {"Martin", "Léa", "14/02/2004", "3 rue des Lilas", "75011", "Paris", "0612345678"};
        int[] fields = {R.id.input_last_name, R.id.input_firstname, R.id.input_birthday, R.id.input_postal_address,
                R.id.input_postal_code, R.id.input_city, R.id.input_phone};
        for (int i = 0; i < fields.length; i++) {
            type(field(flow, fields[i]), identity[i]);
        }
        click(flow.findViewById(R.id.validate_button));

        // The payment step is ready once buy exists and is enabled.
        waitUntil(() -> flow.findViewById(R.id.buy) != null && flow.findViewById(R.id.buy).isEnabled());
        CardInputWidget card = flow.findViewById(R.id.card_input_widget);
        card.setCardNumber("4242 4242 4242 4242");
        card.setExpiryDate(12, 2034);
        card.setCvcCode("123");
        click(flow.findViewById(R.id.buy));
        // A refused payment shows a dialog reading "Paiement refusé" and keeps the flow open.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Paiement refusé"));
        assertFalse(flow.isFinishing());
        GraphQLBackend.Booking booking = backend.bookings(user).get(0);
        // The booking stays PENDING, is tied to the chosen session, and the NEPH is saved both on
        // the candidate and on the user.
        assertEquals("PENDING", booking.status);
        assertEquals(((Session) booked.getSerializableExtra("SESSION")).getSessionId(), booking.sessionId());
        assertEquals(NEPH, booking.candidate.get("neph").getAsString());
        assertEquals(NEPH, backend.user(user).neph);
    }

    @Test
    public void unpaidBookingIsPaidWithAPrepaidCodeThenItsSummonsOpensAndItIsCancelled() throws Exception {
        // The summons is later opened from this test's cache folder, so an earlier test's
        // FileProvider folders are cleared first.
        Ui.forgetFileProviderFolders();
        // Seeds a booking on a Lyon session with places and a prepaid code for the user, so the
        // tab opens on the payment status screen.
        backend.book(user, backend.sessionWithPlaces("site-lyon"));
        backend.activatePrepaidCode(user);
        HomeActivity home = AppStart.home("app://cdr/examen").get();
        waitUntil(() -> screen(home) instanceof PaymentStatusFragment);
        waitUntil(() -> shows(home.getWindow().getDecorView(), "Finalisez le paiement pour confirmer votre réservation."));

        click(home.findViewById(R.id.finish_booking_button));
        Fragment status = screen(home);
        // The dialog is a child fragment of the status screen, found by its tag.
        waitUntil(() -> status.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        AlertDialog paid = (AlertDialog) ((DialogFragment) status.getChildFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)).getDialog();
        waitUntil(() -> shows(paid.getWindow().getDecorView(), home.getString(R.string.booking_already_paid)));
        // Confirming leads to the booking summary, and the backend then holds the booking as
        // RESOLVED.
        click(paid.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> screen(home) instanceof ExamBookingSummaryFragment);
        waitUntil(() -> shows(home.findViewById(R.id.booking_pager), "Centre d'examen Lyon Part-Dieu"));
        GraphQLBackend.Booking booking = backend.bookings(user).get(0);
        assertEquals("RESOLVED", booking.status);

        click(home.findViewById(R.id.get_summons));
        Intent view = nextStarted(home);
        while (!Intent.ACTION_VIEW.equals(view.getAction())) { // the calendar offer of the payment may come first
            view = nextStarted(home);
        }
        // The summons is a PDF named convocation_<booking id>.pdf in the external cache folder;
        // read as ISO-8859-1 so each byte maps to one char, it must start with %PDF and contain
        // the provider's booking id.
        assertEquals("application/pdf", view.getType());
        assertEquals("convocation_" + booking.id + ".pdf", view.getData().getLastPathSegment());
        String pdf = new String(Files.readAllBytes(new File(home.getExternalCacheDir(), view.getData().getLastPathSegment())
                .toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains(booking.providerBookingId));

        click(home.findViewById(R.id.cancel_booking_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(() -> screen(home) instanceof ExamMapFragment);
        // Cancelling through the dialog brings the tab back to the map and marks the booking
        // CANCELED.
        assertEquals("CANCELED", backend.bookings(user).get(0).status);
    }

    @Test
    public void heldExamWaitsForItsResultThenShowsTheFailedThemesAndLaterAPass() throws Exception {
        // An exam already held at Lyon with no result yet, which the tab shows as pending.
        String first = backend.heldExam(user, "site-lyon");
        ActivityController<HomeActivity> controller = AppStart.home("app://cdr/examen");
        HomeActivity home = controller.get();
        View root = home.getWindow().getDecorView();
        waitUntil(() -> shows(root, "Résultat en attente"));

        backend.setExamResult(first, "FAIL", 28, 170, 180);
        // The result is set only on the server, so the activity goes through stop and restart for
        // the tab to show it.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> shows(root, "28/40"));
        waitUntil(() -> shows(root, home.getString(R.string.fail_above_21)));
        // the themes of the failed categories, to revise
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.recycler)).getAdapter().getItemCount() == 2);
        click(home.findViewById(R.id.etg_fail_new_booking_access));
        waitUntil(() -> screen(home) instanceof ExamMapFragment);

        // A second held exam at another site, passed with 38, shown as 38/40 after another
        // restart.
        backend.setExamResult(backend.heldExam(user, "site-paris-12"), "SUCCESS", 38);
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> shows(root, "38/40"));
        click(home.findViewById(R.id.btn_share_score));
        // Sharing the score must send the share_content text.
        assertEquals(home.getString(R.string.share_content), shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nephStepOfTheBookingFlowStaysOneScreenWhenTheScreenTurnsAndAfterTheAppWasKilled() throws Exception {
        Intent booked = bookFirstSiteOfTheCalendarList();
        // Built from the booking intent directly, so the test keeps the controller for recreate
        // and state saving.
        ActivityController<BookingFlowActivity> flow = Robolectric.buildActivity(BookingFlowActivity.class, booked).setup();
        waitUntil(() -> nephSteps(flow.get()) == 1);

        flow.recreate();
        // After recreation, waiting for at least one step and then idling gives a late duplicate
        // time to appear before the count must be exactly 1.
        waitUntil(() -> nephSteps(flow.get()) >= 1);
        idle();
        assertEquals(1, nephSteps(flow.get()));

        // the system kills the app in the background, then brings the flow back from its saved state
        Bundle saved = new Bundle();
        // The state goes through a Parcel as it does when the process dies, and a new activity is
        // set up from the rebuilt bundle with the same intent; it too must hold one NEPH step.
        flow.pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        BookingFlowActivity again = Robolectric.buildActivity(BookingFlowActivity.class, booked).setup(restored).get();
        idle();
        assertEquals(1, nephSteps(again));
    }

    /** From the app's start, the Exam tab's calendar list searched near Paris 15e; its first site is booked. */
    private static Intent bookFirstSiteOfTheCalendarList() throws Exception {
        HomeActivity home = AppStart.home("app://cdr/examen").get();
        waitUntil(() -> screen(home) instanceof ExamMapFragment);
        // The toolbar switch turns the map into the calendar list, awaited together with its
        // search icon's drawable.
        click(home.findViewById(R.id.switchToolbar));
        waitUntil(() -> screen(home) instanceof ExamBookingCalendarFragment
                && ((ImageView) screen(home).requireView().findViewById(R.id.imageSearch)).getDrawable() != null);
        search(home, "Paris 15e");
        waitUntil(() -> home.findViewById(R.id.listSites) != null
                && ((RecyclerView) home.findViewById(R.id.listSites)).getChildCount() > 0);
        // The first site row starts the booking flow, whose intent is returned.
        click(((RecyclerView) home.findViewById(R.id.listSites)).getChildAt(0));
        return bookingFlow(home);
    }

    /** How many NEPH steps the booking flow holds. */
    private static long nephSteps(BookingFlowActivity flow) {
        // Counts NephStepFragment instances among the activity's top-level fragments.
        return flow.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NephStepFragment).count();
    }

    /** The screen the Exam tab shows now. */
    private static Fragment screen(HomeActivity home) {
        // The tab fragment in fragmentContainer holds its screens in a child container with an id
        // from com.garrino.data.R; null while no tab is attached.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(com.garrino.data.R.id.container);
    }

    private static void search(Activity activity, String address) {
        EditText field = activity.findViewById(R.id.searchAdress);
        field.setText(address);
        // Setting the text and firing IME_ACTION_SEARCH runs the screen's search as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The booking flow the tab opened. */
    private static Intent bookingFlow(HomeActivity home) {
        // The next activity started for a result must be the booking flow.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BookingFlowActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Whether the stepper shows each step name laid out under its dot within the screen, bold up to the given step. */
    private static boolean stepNamesShowBoldUpTo(Activity flow, int completed) {
        // Robolectric lays the window out but never draws it: draw one frame, as the device does.
        View window = flow.getWindow().getDecorView();
        // The bitmap takes the window's size, so the window must already be laid out with nonzero
        // width and height.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        ViewGroup names = flow.findViewById(R.id.labels_container);
        // Anything but three names means the stepper is not filled yet; false lets the caller's
        // wait retry.
        if (names.getChildCount() != 3) {
            return false;
        }
        StepsViewIndicator dots = flow.findViewById(R.id.steps_indicator_view);
        int[] dotsAt = new int[2];
        dots.getLocationOnScreen(dotsAt);
        int[] at = new int[2];
        for (int i = 0; i < 3; i++) {
            TextView name = (TextView) names.getChildAt(i);
            name.getLocationOnScreen(at);
            // The dot's screen x is the indicator's left edge plus the thumb position of step i.
            float dot = dotsAt[0] + dots.getThumbContainerXPosition().get(i);
            // Each name must have a size, fit the screen width, be centred on its dot within 1 px,
            // and be bold exactly up to the completed step. Example: with completed 1, steps 0 and
            // 1 are bold and step 2 plain; a name 100 wide at x 50 centres at 100, so a dot at
            // 100.8 passes and one at 101.5 fails.
            if (name.getWidth() == 0 || name.getHeight() == 0 || at[0] < 0
                    || at[0] + name.getWidth() > flow.getResources().getDisplayMetrics().widthPixels
                    || Math.abs(at[0] + name.getWidth() / 2f - dot) > 1
                    || (name.getTypeface().getStyle() == Typeface.BOLD) != (i <= completed)) {
                return false;
            }
        }
        return true;
    }

    private static EditText field(Activity activity, int id) {
        // The form's fields are TextInputLayouts; the typed text sits in their inner EditText.
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }
}
