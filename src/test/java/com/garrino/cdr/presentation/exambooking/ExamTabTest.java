package com.garrino.cdr.presentation.exambooking;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.idle;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.asset.manager.AssetManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.exambooking.model.Session;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.exambooking.ui.activities.BookingFlowActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingCalendarFragment;
import com.garrino.cdr.presentation.exambooking.ui.activities.OnlyPaymentActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingSummaryFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamMapFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.FailedExamFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.SuccessfulExamFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.WaitingExamResultFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.PaymentStatusFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.GraphQLBackend;
import com.squareup.picasso.PicassoProvider;
import com.stripe.android.view.CardInputWidget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Exam tab's jobs, against the exam-booking stand-in of the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ExamTabTest {

    private static final String EMAIL = "lea@exemple.fr";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private CdrApplication app;
    private AuthManager authManager;
    private String user;

    @Before
    public void setUp() throws Exception {
        app = (CdrApplication) RuntimeEnvironment.getApplication();
        authManager = new AuthManager(app, false);
        KeycloakToken token = await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
        user = token.getUserSsoId();
    }

    @Test
    public void signedOutUserFindsASessionOnTheMapAndSignsInToBookIt() throws Exception {
        authManager.logOut();
        ExamTab tab = ExamTab.open();
        waitUntil(() -> tab.screen() instanceof ExamMapFragment);
        // a first visit shows the tutorial, which the user slides down
        assertEquals(View.VISIBLE, tab.find(R.id.view_overlay_first_time).getVisibility());
        BottomSheetBehavior.from(tab.find(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_COLLAPSED);
        idle();

        search(tab.find(R.id.searchAdress), "Paris 15e");
        waitUntil(() -> shows(tab.find(R.id.view_site_map), "Centre d'examen Paris Vaugirard"));
        RecyclerView sessions = tab.find(R.id.sessionFromSite);
        waitUntil(() -> sessions.getChildCount() > 0);
        click(sessions.getChildAt(0));

        Dialog signInFirst = ShadowDialog.getLatestDialog();
        click(signInFirst.findViewById(R.id.positiveButton));
        Ui.signIn(tab.activity, EMAIL);
        assertEquals("site-paris-15", booked(tab).getSite().getId());
    }

    @Test
    public void signedInUserFindsASessionInTheCalendarList() throws Exception {
        ExamTab tab = ExamTab.open();
        waitUntil(() -> tab.screen() instanceof ExamMapFragment);
        SwitchCompat mapOrList = tab.find(R.id.switchToolbar);
        mapOrList.setChecked(true);
        waitUntil(() -> tab.screen() instanceof ExamBookingCalendarFragment);

        search(tab.find(R.id.searchAdress), "Paris 15e");
        waitUntil(() -> tab.activity.findViewById(R.id.listSites) != null
                && ((RecyclerView) tab.activity.findViewById(R.id.listSites)).getChildCount() > 0);
        RecyclerView sessions = tab.find(R.id.listSites);
        assertEquals(true, shows(sessions, "Centre d'examen"));
        click(sessions.getChildAt(0));

        Session session = booked(tab);
        assertEquals(true, session.getSite().getName().startsWith("Centre d'examen"));
    }

    @Test
    public void unpaidBookingIsDeclinedByCardThenPaidWithAPrepaidCode() throws Exception {
        GraphQLBackend backend = server.backend(GraphQLBackend.class);
        String bookingId = backend.book(user, backend.sessionWithPlaces("site-lyon"));
        ExamTab tab = ExamTab.open();
        waitUntil(() -> tab.screen() instanceof PaymentStatusFragment);

        click(tab.find(R.id.finish_booking_button));
        Intent request = shadowOf(tab.activity).getNextStartedActivityForResult().intent;
        OnlyPaymentActivity payment = Robolectric.buildActivity(OnlyPaymentActivity.class, request).setup().get();
        waitUntil(() -> payment.findViewById(R.id.buy).isEnabled());
        CardInputWidget card = payment.findViewById(R.id.card_input_widget);
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2034);
        card.setCvcCode("123");
        click(payment.findViewById(R.id.buy));
        waitUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Paiement refusé"));
        assertEquals("PENDING", backend.bookings(user).get(0).status);

        backend.activatePrepaidCode(user);
        click(tab.find(R.id.finish_booking_button));
        Fragment status = tab.screen();
        waitUntil(() -> status.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        AlertDialog paid = (AlertDialog) ((DialogFragment) status.getChildFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)).getDialog();
        assertTrue(shows(paid.getWindow().getDecorView(), app.getString(R.string.booking_already_paid)));
        click(paid.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> tab.screen() instanceof ExamBookingSummaryFragment);
        assertEquals("RESOLVED", backend.bookings(user).get(0).status);
        assertEquals(bookingId, backend.bookings(user).get(0).id);
    }

    @Test
    public void paidBookingShowsInMyBookingsAndCanBeCancelled() throws Exception {
        GraphQLBackend backend = server.backend(GraphQLBackend.class);
        paidBooking(backend, "site-boulogne");
        ExamTab tab = ExamTab.open();
        waitUntil(() -> tab.screen() instanceof ExamBookingSummaryFragment);
        waitUntil(() -> shows(tab.find(R.id.booking_pager), "Centre d'examen Boulogne-Billancourt"));

        click(tab.find(R.id.cancel_booking_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(() -> tab.screen() instanceof ExamMapFragment);
        assertEquals("CANCELED", backend.bookings(user).get(0).status);
    }

    @Test
    public void paidBookingsSummonsIsDownloadedAndOpened() throws Exception {
        Ui.forgetFileProviderFolders();
        GraphQLBackend backend = server.backend(GraphQLBackend.class);
        GraphQLBackend.Booking booking = paidBooking(backend, "site-paris-12");
        ExamTab tab = ExamTab.open();
        waitUntil(() -> tab.screen() instanceof ExamBookingSummaryFragment);
        waitUntil(() -> tab.find(R.id.get_summons) != null);

        click(tab.find(R.id.get_summons));
        waitUntil(() -> shadowOf(tab.activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(tab.activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("convocation_" + booking.id + ".pdf", view.getData().getLastPathSegment());
        String text = new String(Files.readAllBytes(new File(app.getExternalCacheDir(), view.getData().getLastPathSegment()).toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains(booking.providerBookingId));
    }

    /**
     * The result screens: the app has no request for a result yet (its tab's display of them is
     * never called), so each is shown as the tab would show it.
     */
    @Test
    public void examResultScreensShowTheMark() throws Exception {
        // what the app's start does before the tabs: the content database is fetched and opened
        String content = AssetManager.downloadDatabase(144, app.getDataBaseState(), new ProgressBar(app)).blockingGet();
        assertTrue(app.initLearningManager(content).blockingGet());
        Robolectric.setupContentProvider(PicassoProvider.class);
        ExamTab tab = ExamTab.open();
        tab.show(FailedExamFragment.Companion.newInstance(28, new ArrayList<>(List.of(170, 180))));
        waitUntil(() -> shows(tab.activity.getWindow().getDecorView(), "28/40"));
        assertTrue(shows(tab.activity.getWindow().getDecorView(), app.getString(R.string.fail_above_21)));
        // the themes of the failed categories, to revise
        assertEquals(2, ((RecyclerView) tab.find(R.id.recycler)).getAdapter().getItemCount());

        tab.show(SuccessfulExamFragment.Companion.newInstance(38));
        assertTrue(shows(tab.activity.getWindow().getDecorView(), "38/40"));
        click(tab.find(R.id.btn_share_score));
        assertEquals(app.getString(R.string.share_content),
                shadowOf(tab.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        tab.show(WaitingExamResultFragment.Companion.newInstance());
        assertTrue(shows(tab.activity.getWindow().getDecorView(), "Résultat en attente"));
    }

    /** A booking of that site that the user has paid. */
    private GraphQLBackend.Booking paidBooking(GraphQLBackend backend, String siteId) throws Exception {
        backend.book(user, backend.sessionWithPlaces(siteId));
        GraphQLBackend.Booking booking = backend.bookings(user).get(0);
        booking.status = "RESOLVED";
        return booking;
    }

    private static void search(EditText field, String address) {
        field.setText(address);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The session of the booking flow the tab opened. */
    private static Session booked(ExamTab tab) {
        Intent started = shadowOf(tab.activity).getNextStartedActivityForResult().intent;
        assertEquals(BookingFlowActivity.class.getName(), started.getComponent().getClassName());
        return (Session) started.getSerializableExtra("SESSION");
    }
}
