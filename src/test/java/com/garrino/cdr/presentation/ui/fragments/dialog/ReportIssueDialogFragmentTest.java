package com.garrino.cdr.presentation.ui.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.report.ReportContentReason;
import com.garrino.stub.ReportBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Reporting a question: the dialog the quiz screens open (newInstanceQuiz), started here directly on
 * a plain host activity since the quiz screens are not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueDialogFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void aQuestionIsReportedWithTheChosenReasonOnly() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReportIssueDialogFragment dialog = ReportIssueDialogFragment.newInstanceQuiz(111, "La signalisation", 7, 2);
        dialog.show(host.getSupportFragmentManager(), ReportIssueDialogFragment.TAG);
        waitUntil(() -> dialog.getView() != null && dialog.requireView().findViewById(R.id.form_scroll_view).getVisibility() == View.VISIBLE);
        Spinner reasons = dialog.requireView().findViewById(R.id.reportIssueReason);
        View send = dialog.requireView().findViewById(R.id.sendIssue);

        // no reason chosen: the dialog stays, shows its red row and sends nothing
        send.performClick();
        waitFor(500);
        assertEquals("error_spinner_id", ((ReportContentReason) reasons.getSelectedItem()).getId());
        assertTrue(dialog.isAdded());
        assertTrue(server.backend(ReportBackend.class).reports().isEmpty());

        reasons.setSelection(1);
        send.performClick();
        waitUntil(() -> !server.backend(ReportBackend.class).reports().isEmpty() && !dialog.isAdded());
        ReportBackend.Report report = server.backend(ReportBackend.class).reports().get(0);
        assertEquals("2", report.reasonId());
        assertEquals("quiz", report.contentType());
        assertEquals("111", report.contentId());
        assertEquals(Integer.valueOf(7), report.questionNumber());
        assertTrue(report.comment(), report.comment().contains("Question n° 3"));
    }

    private static void waitFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** Runs the main looper while the request goes on. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
