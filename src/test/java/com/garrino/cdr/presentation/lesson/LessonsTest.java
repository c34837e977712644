/*
 * Drives the lessons tab through Robolectric, starting each test from the deep link in a fresh
 * home activity and following the topic list down to the lessons of La signalisation. Each lesson
 * opens in its own LessonDetailPagerActivity, built by hand from the intent the home screen
 * started, because Robolectric does not launch started activities itself. The tests then check
 * what the reader does: it loads the text into its WebView, swipes to the next lesson, shows a
 * toast for the video error, sends a report to the ReportBackend, or asks for a rating. While a
 * lesson is open, home is paused and stopped, and the tests restart it to see the list again. The
 * WebView shadow gives the text a height, so that scrolling can reach its end.
 */
package com.garrino.cdr.presentation.lesson;

import static com.garrino.cdr.AppStart.find;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.LessonDetailPagerActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ReportIssueDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicLessonFragment;
import com.garrino.stub.ReportBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Revision → Lessons, from the app's start: a new user opens app://cdr/revision/lecons, picks the car
 * exam on the loading screen, and goes on in the lessons tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LessonsTest.ShadowRenderedWebView.class)
public class LessonsTest {

    /**
     * Serves what the app fetches, and the report test reads back what reached its ReportBackend.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Rebuilt before each test; openFromList pauses and stops it while a lesson is open.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void openTheLessonsTab() throws Exception {
        home = AppStart.home("app://cdr/revision/lecons");
        // Every test taps from here, so the topics must already be in the lessons tab's own list;
        // the tests tab beside it has the same names.
        waitUntil(() -> find(topics(), "La circulation") != null);
    }

    @Test
    public void browsesTopicsDownToTheLessonsOfASubTopic() throws Exception {
        // The topic is looked up only in the lessons tab's list, while the sub-topic after it is
        // searched in the whole activity.
        tap(find(topics(), "La circulation"));
        tap(home.get(), "La signalisation");

        waitUntil(() -> find(home.get(), "Les panneaux de danger") != null);
        waitUntil(() -> find(home.get(), "Les panneaux d'interdiction") != null);
    }

    @Test
    public void aTextLessonReadToTheEndShowsAsReadInTheList() throws Exception {
        ActivityController<LessonDetailPagerActivity> pager = openLesson("Les panneaux de danger");
        // The page taken is the resumed one; the lesson text arrives through loadDataWithBaseURL,
        // so the shadow's last call is polled until it holds the expected sentence.
        WebView text = currentPage(pager.get()).requireView().findViewById(R.id.contentText);
        waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null
                && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Les panneaux de danger sont triangulaires"));
        // Checking the unread icon first shows that the read icon later is a change made by
        // scrolling.
        waitUntil(() -> stateIcon("Les panneaux de danger") == R.drawable.ic_unread);

        // The shadow reports a content of CONTENT_HEIGHT pixels at scale 1, so scrolling to y =
        // 3000 reaches the bottom; idling runs the scroll handling before the pager is destroyed.
        text.scrollTo(0, ShadowRenderedWebView.CONTENT_HEIGHT);
        ShadowLooper.idleMainLooper();
        pager.pause().stop().destroy();
        // The list shows the new state only after home goes through restart, start and resume, as
        // it would on coming back from the lesson.
        home.restart().start().resume();

        waitUntil(() -> stateIcon("Les panneaux de danger") == R.drawable.ic_read);
        // The other lesson stays unread, so only the lesson that was scrolled to its end changed.
        waitUntil(() -> stateIcon("Les panneaux d'interdiction") == R.drawable.ic_unread);
    }

    @Test
    public void swipingShowsTheNextLesson() throws Exception {
        ActivityController<LessonDetailPagerActivity> pager = openLesson("Les panneaux de danger");

        ((ViewPager) pager.get().findViewById(R.id.viewpager)).setCurrentItem(1, true);

        // After setCurrentItem(1) the resumed page is the second lesson of the sub-topic.
        WebView text = currentPage(pager.get()).requireView().findViewById(R.id.contentText);
        waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null
                && shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Les panneaux d'interdiction sont ronds"));
    }

    @Test
    public void aVideoLessonShowsThePlayerError() throws Exception {
        ActivityController<LessonDetailPagerActivity> pager = openLesson("Les panneaux d'interdiction");

        // The click starts the video player, and idling lets its failure reach the toast that the
        // wait checks.
        currentPage(pager.get()).requireView().findViewById(R.id.youtube_thumbnail_background).performClick();
        ShadowLooper.idleMainLooper();

        waitUntil(() -> "Impossible de lire la vidéo (SERVICE_MISSING).".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLessonIsReportedWithTheChosenReason() throws Exception {
        ActivityController<LessonDetailPagerActivity> pager = openLesson("Les panneaux de danger");

        // assertTrue checks that the menu item exists; the dialog is then a child fragment of the
        // current page, found by its TAG once the looper has run.
        assertTrue(shadowOf(pager.get()).clickMenuItem(R.id.action_report_issue));
        ShadowLooper.idleMainLooper();
        ReportIssueDialogFragment dialog = (ReportIssueDialogFragment) currentPage(pager.get())
                .getChildFragmentManager().findFragmentByTag(ReportIssueDialogFragment.TAG);
        // The form turns visible once the reasons are loaded; spinner position 3 (zero-based) is
        // expected to go out as reason id "4".
        waitUntil(() -> dialog.requireView().findViewById(R.id.form_scroll_view).getVisibility() == View.VISIBLE);
        ((Spinner) dialog.requireView().findViewById(R.id.reportIssueReason)).setSelection(3);
        dialog.requireView().findViewById(R.id.sendIssue).performClick();

        // Sending happens off the test thread, so the test polls until the backend has recorded a
        // report.
        waitUntil(() -> !server.backend(ReportBackend.class).reports().isEmpty());
        ReportBackend.Report report = server.backend(ReportBackend.class).reports().get(0);
        assertEquals("4", report.reasonId());
        assertEquals("lesson", report.contentType());
        assertEquals("1001", report.contentId());
        assertEquals("Les panneaux de danger", report.contentName());
    }

    @Test
    public void theThirdLessonSeenAsksForARating() throws Exception {
        // Opens danger, then interdiction, then danger again; the dialog must be absent after the
        // first and second openings, and it appears on the third even though that lesson was seen
        // before.
        ActivityController<LessonDetailPagerActivity> pager = openLesson("Les panneaux de danger");
        for (String lesson : new String[] {"Les panneaux d'interdiction", "Les panneaux de danger"}) {
            assertNull(currentPage(pager.get()).getChildFragmentManager().findFragmentByTag(RatingDialogFragment.TAG));
            pager.pause().stop().destroy();
            home.restart().start().resume();
            pager = openFromList(lesson);
        }
        // The lambda below needs an effectively final variable, and pager is reassigned in the
        // loop.
        ActivityController<LessonDetailPagerActivity> third = pager;
        waitUntil(() -> currentPage(third.get()).getChildFragmentManager().findFragmentByTag(RatingDialogFragment.TAG) != null);
    }

    /** From the lessons tab down to La signalisation, then the lesson. */
    private ActivityController<LessonDetailPagerActivity> openLesson(String name) throws Exception {
        tap(find(topics(), "La circulation"));
        tap(home.get(), "La signalisation");
        return openFromList(name);
    }

    private ActivityController<LessonDetailPagerActivity> openFromList(String name) throws Exception {
        // The tap only records the start; nextStarted hands over the intent, and home is paused
        // and stopped before the lesson is built, as on a device.
        tap(home.get(), name);
        Intent intent = nextStarted(home.get());
        home.pause().stop();
        ActivityController<LessonDetailPagerActivity> pager = Robolectric.buildActivity(LessonDetailPagerActivity.class, intent).setup();
        // a user without premium first sees the ad screen; the ad stand-in has none, so it closes in
        // a few seconds and the lesson shows with its title
        for (int i = 0; i < 200 && !name.contentEquals(pager.get().getSupportActionBar().getTitle()); i++) {
            // Each pass moves the main looper clock 200 ms and sleeps 25 ms for background
            // threads, so 200 passes allow 40 s of looper time before the assertion below reports
            // the wrong title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(25);
        }
        assertEquals(name, pager.get().getSupportActionBar().getTitle());
        return pager;
    }

    /** The lessons tab's topic list (the tests tab beside it has topics of the same names). */
    private View topics() {
        return topics(home.get().getSupportFragmentManager());
    }

    /**
     * A depth-first search through child fragment managers; fragments that are not added are
     * skipped, since asking them for a child manager throws; it returns null when no
     * TopicLessonFragment has a view yet.
     */
    private static View topics(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            View found = fragment instanceof TopicLessonFragment ? fragment.getView()
                    : fragment.isAdded() ? topics(fragment.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the first resumed fragment as the page on screen, or null when none is resumed.
     */
    private static Fragment currentPage(FragmentActivity pager) {
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page;
            }
        }
        return null;
    }

    /**
     * Climbs from the lesson's title to its card, which assumes the title sits inside a view with
     * the id lesson_card_view.
     */
    private int stateIcon(String lesson) {
        View card = find(home.get(), lesson);
        while (card.getId() != R.id.lesson_card_view) {
            card = (View) card.getParent();
        }
        ImageView state = card.findViewById(R.id.item_state);
        // getCreatedFromResId gives the drawable resource the icon was set from, so it can be
        // compared with R.drawable ids.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    /**
     * Robolectric's WebView renders nothing, so its page has no height: this one has a page of
     * CONTENT_HEIGHT pixels at scale 1, which the reader can scroll to the end of.
     */
    @Implements(WebView.class)
    public static class ShadowRenderedWebView extends ShadowWebView {
        /**
         * Used both as the page height and as the scroll target of the reading test.
         */
        static final int CONTENT_HEIGHT = 3000;

        @Implementation
        protected int getContentHeight() {
            return CONTENT_HEIGHT;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }
}
