package com.garrino.cdr.presentation.exambooking;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.type;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.exambooking.model.Session;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.exambooking.ui.activities.BookingFlowActivity;
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ConfirmUserInfosFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.GraphQLBackend;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.view.CardInputWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

/** Booking a session: NEPH (and what it is), identity, then the card payment (declined: no payment service) or a prepaid code. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowActivityTest {

    private static final String EMAIL = "lea@exemple.fr";
    private static final String NEPH = "123456789012";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private CdrApplication app;
    private GraphQLBackend backend;
    private String user;

    @Before
    public void setUp() throws Exception {
        app = (CdrApplication) RuntimeEnvironment.getApplication();
        backend = server.backend(GraphQLBackend.class);
        KeycloakToken token = await((s, c) -> new AuthManager(app, false).register(EMAIL, Ui.PASSWORD, c));
        user = token.getUserSsoId();
    }

    @Test
    public void nephAndIdentityThenTheCardPaymentIsDeclinedAndTheBookingStaysUnpaid() throws Exception {
        BookingFlowActivity activity = open(session("site-paris-15", 48.85, 2.35));
        confirmIdentity(activity);

        waitUntil(() -> activity.findViewById(R.id.buy) != null && activity.findViewById(R.id.buy).isEnabled());
        CardInputWidget card = activity.findViewById(R.id.card_input_widget);
        card.setCardNumber("4242 4242 4242 4242");
        card.setExpiryDate(12, 2034);
        card.setCvcCode("123");
        click(activity.findViewById(R.id.buy));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Paiement refusé"));

        assertFalse(activity.isFinishing());
        GraphQLBackend.Booking booking = backend.bookings(user).get(0);
        assertEquals("PENDING", booking.status);
        assertEquals(NEPH, booking.candidate.get("neph").getAsString());
        assertEquals(NEPH, backend.user(user).neph);
    }

    @Test
    public void prepaidCodePaysTheBooking() throws Exception {
        backend.activatePrepaidCode(user);
        BookingFlowActivity activity = open(session("site-lyon", 45.76, 4.84));
        confirmIdentity(activity);

        Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag(ConfirmUserInfosFragment.Companion.getTAG());
        waitUntil(() -> confirm.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        Dialog alert = ((DialogFragment) confirm.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG)).getDialog();
        assertTrue(shows(alert.getWindow().getDecorView(), app.getString(R.string.booking_already_paid)));
        click(((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Intent.ACTION_EDIT, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("RESOLVED", backend.bookings(user).get(0).status);
    }

    @Test
    public void nephStepExplainsWhatTheNephIs() throws Exception {
        BookingFlowActivity activity = open(session("site-paris-15", 48.85, 2.35));
        click(activity.findViewById(R.id.neph_detail_access));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NephDetailsActivity.class.getName(), started.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(NephDetailsActivity.class, started).setup().get();
        assertTrue(shows(details.getWindow().getDecorView(), "Qu'est-ce que le numéro NEPH ?"));
        click(details.findViewById(R.id.askNeph));
        assertEquals(app.getString(R.string.neph_guide_url), shadowOf(details).getNextStartedActivity().getDataString());
    }

    /** A session of that site with places, as the app lists them. */
    private Session session(String siteId, double lat, double lng) throws Exception {
        String id = backend.sessionWithPlaces(siteId);
        Date now = new Date();
        Date max = new Date(now.getTime() + 40L * 24 * 3600 * 1000);
        List<Session> sessions = await((s, c) -> app.getExamBookingRepository()
                .getSessionNearPositionList(lat, lng, now, max, false, c));
        return sessions.stream().filter(it -> it.getSessionId().equals(id)).findFirst().orElseThrow();
    }

    private BookingFlowActivity open(Session session) throws InterruptedException {
        Context context = app;
        BookingFlowActivity activity = Robolectric.buildActivity(BookingFlowActivity.class,
                BookingFlowActivity.Companion.buildIntent(context, session)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.form_neph_edit_text) != null);
        return activity;
    }

    private void confirmIdentity(BookingFlowActivity activity) throws InterruptedException {
        type(activity.findViewById(R.id.form_neph_edit_text), NEPH);
        click(activity.findViewById(R.id.btn_next_step));
        waitUntil(() -> activity.findViewById(R.id.validate_button) != null);

        assertEquals(NEPH, field(activity, R.id.input_neph));
        assertEquals(EMAIL, field(activity, R.id.input_mail));
        click(activity.findViewById(R.id.rbtn_miss));
        fill(activity, R.id.input_last_name, "Martin");
        fill(activity, R.id.input_firstname, "Léa");
        fill(activity, R.id.input_birthday, "14/02/2004");
        fill(activity, R.id.input_postal_address, "3 rue des Lilas");
        fill(activity, R.id.input_postal_code, "75011");
        fill(activity, R.id.input_city, "Paris");
        fill(activity, R.id.input_phone, "0612345678");
        click(activity.findViewById(R.id.validate_button));
    }

    private static String field(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    private static void fill(Activity activity, int id, String text) {
        type(((TextInputLayout) activity.findViewById(id)).getEditText(), text);
    }
}
