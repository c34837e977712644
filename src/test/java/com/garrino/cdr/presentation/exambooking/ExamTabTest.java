package com.garrino.cdr.presentation.exambooking;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.idle;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.exambooking.model.Session;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.exambooking.ui.activities.BookingFlowActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingCalendarFragment;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Exam tab's jobs, against the exam-booking stand-in of the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ExamTabTest {

    private static final String EMAIL = "lea@exemple.fr";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private CdrApplication app;
    private AuthManager authManager;

    @Before
    public void setUp() throws Exception {
        app = (CdrApplication) RuntimeEnvironment.getApplication();
        authManager = new AuthManager(app, false);
        await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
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
