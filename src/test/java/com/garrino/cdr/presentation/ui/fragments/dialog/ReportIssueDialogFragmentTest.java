/*
 * End-to-end test that reports a quiz question against the stub server, starting from a deep link.
 * It opens a topic on the home screen, picks a series and builds the quiz activity from the intent
 * home started. Then it polls the looper until the first question and its menu are shown. Through
 * the question fragment's report dialog, it first sends with no reason and then with a chosen
 * reason. It checks that exactly one report reached the backend, carrying the expected reason,
 * content and question number.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import static com.garrino.cdr.AppStart.find;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.report.ReportContentReason;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.TestActivity;
import com.garrino.stub.ReportBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Reporting a question, from the app's start: app://cdr/revision/tests/thematiques/170, a series, its first question. */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueDialogFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void aQuestionIsReportedWithTheChosenReasonOnly() throws Exception {
        HomeActivity home = AppStart.home("app://cdr/revision/tests/thematiques/170").get();
        tap(home, "La signalisation");
        tap(home, "Novice");
        TestActivity quiz = Robolectric.buildActivity(TestActivity.class, nextStarted(home)).setup().get();
        // past the ad screen a user without premium sees first, up to the question with its menu
        for (int i = 0; i < 200 && (find(quiz, "Ce panneau indique :") == null || quiz.findViewById(R.id.became_premium) != null); i++) {
            // Each pass moves the looper clock 200 ms and sleeps 25 ms so background loading can
            // post back, for at most 200 passes; the loop ends once the question text shows and
            // the premium prompt is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(25);
        }
        // clickMenuItem returns true only when the activity handles the report item.
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.action_report_issue));
        ShadowLooper.idleMainLooper();
        // The report dialog is a child of the question fragment, which is taken as the first
        // fragment of the quiz activity.
        Fragment question = quiz.getSupportFragmentManager().getFragments().get(0);
        ReportIssueDialogFragment dialog = (ReportIssueDialogFragment) question.getChildFragmentManager()
                .findFragmentByTag(ReportIssueDialogFragment.TAG);
        // The form is used only after its scroll view becomes visible, which marks the dialog as
        // ready.
        waitUntil(() -> dialog.requireView().findViewById(R.id.form_scroll_view).getVisibility() == View.VISIBLE);
        Spinner reasons = dialog.requireView().findViewById(R.id.reportIssueReason);
        View send = dialog.requireView().findViewById(R.id.sendIssue);

        // no reason chosen: the dialog stays, shows its red row and sends nothing
        send.performClick();
        ShadowLooper.idleMainLooper();
        // An empty send switches the spinner to its error item, whose id is error_spinner_id, and
        // that item shows the prompt text.
        waitUntil(() -> "error_spinner_id".equals(((ReportContentReason) reasons.getSelectedItem()).getId()));
        waitUntil(() -> shows(reasons, "Veuillez choisir un motif."));
        assertTrue(dialog.isAdded());

        // Position 1 is the first real reason; its id is the "2" the backend receives below.
        reasons.setSelection(1);
        send.performClick();
        // The wait covers both the send and the dismissal, and the size check then proves the
        // earlier empty send posted nothing.
        waitUntil(() -> !server.backend(ReportBackend.class).reports().isEmpty() && !dialog.isAdded());
        assertEquals(1, server.backend(ReportBackend.class).reports().size());
        ReportBackend.Report report = server.backend(ReportBackend.class).reports().get(0);
        assertEquals("2", report.reasonId());
        assertEquals("quiz", report.contentType());
        // The question belongs to the quiz with id 111, and the comment names question 1, matching
        // questionNumber.
        assertEquals("111", report.contentId());
        assertEquals(Integer.valueOf(1), report.questionNumber());
        assertTrue(report.comment(), report.comment().contains("Question n° 1"));
    }
}
