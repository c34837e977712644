/*
 * Checks that lesson progress goes to the bookmark backend and comes back. A registered user opens
 * a lesson from its deep link. The test waits past the ad screen for the lesson title, then for
 * the text to load and the backend to list the lesson as "in-progress", and scrolls the text until
 * it is "done". It then empties the local progress tables and signs out to act as a fresh install,
 * confirms the lesson has no status, signs in from the settings and waits for the local status to
 * become END.
 */
package com.garrino.cdr.domain.bookmark;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.lesson.LessonsTest;
import com.garrino.cdr.presentation.ui.activities.LessonDetailPagerActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;
import com.garrino.learning.core.config.LearningManager;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.learning.core.data.common.Status;
import com.garrino.stub.BookmarkBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A lesson read on one install goes to the bookmark service, and comes back on another install
 * when the user signs in from the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LessonsTest.ShadowRenderedWebView.class)
public class ProgressSyncTest {

    private static final String EMAIL = "lea@exemple.fr";
    /**
     * The lesson's id: the last segment of the deep link and the learningId matched in the
     * backend's records.
     */
    private static final int LESSON = 1001;

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void progressComesBackAfterSigningInOnAnotherInstall() throws Exception {
        CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        // Registering leaves this install signed in, so the lesson read next is recorded under
        // this account's SSO id.
        KeycloakToken account = await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
        // first install: the signed-in user opens the lesson from its link and reads it to the end
        LessonDetailPagerActivity pager = AppStart.follow(
                AppStart.launcher("app://cdr/revision/lecons/3620/3621/" + LESSON), LessonDetailPagerActivity.class);
        // At most 200 rounds, each running 200 ms of main-looper time and sleeping 25 ms, until
        // the action bar shows the lesson's title; if it never does, the loop just ends and the
        // later waits fail.
        for (int i = 0; i < 200 && !"Les panneaux de danger".contentEquals(pager.getSupportActionBar().getTitle()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // past the ad screen
            Thread.sleep(25);
        }
        // The lesson text of the page on screen, chosen by currentPage.
        WebView text = currentPage(pager).requireView().findViewById(R.id.contentText);
        // Both are needed: the loaded text shows the page is displayed, and the "in-progress"
        // record shows that opening the lesson alone was uploaded.
        Ui.waitUntil(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null && uploaded(account, "in-progress"));
        Thread.sleep(1000); // the user reads while the service's answer is kept on the device
        // Scrolling the text well down counts as reading it to the end.
        text.scrollTo(0, 3000);
        Ui.waitUntil(() -> uploaded(account, "done"));
        // More real time passes so work after the "done" upload ends before the local data is
        // erased.
        Thread.sleep(1000);

        // another install: no progress on the device, signed out
        for (String table : new String[]{"user_lesson", "user_score", "user_question", "user_answer"}) {
            // Empties the four local progress tables, so any status seen later can only come from
            // the backend.
            LearningManager.getDatabase().execSQL("DELETE FROM " + table);
        }
        authManager.logOut();
        // the user signs in from the settings
        ProfileActivity profile = AppStart.follow(AppStart.launcher("app://cdr/mon_profil/parametres"), ProfileActivity.class);
        // Precondition: with the tables empty the lesson has no status, so the END awaited below
        // can only come from the sync after sign-in.
        assertEquals(Status.NOT_DEFINED, new LessonDataBase(LESSON).getStatus(app.getUserCdrId()));
        Ui.waitUntil(() -> profile.findViewById(R.id.btn_connect).isShown());
        Ui.click(profile.findViewById(R.id.btn_connect));
        Ui.signIn(profile, EMAIL);

        // Read after sign-in and kept in a local, so the wait checks the status of the signed-in
        // user.
        int user = app.getUserCdrId();
        Ui.waitUntil(() -> new LessonDataBase(LESSON).getStatus(user) == Status.END);
    }

    /**
     * True once the backend lists this lesson for the account with the given status, "in-progress"
     * after opening or "done" after the scroll.
     */
    private boolean uploaded(KeycloakToken account, String status) {
        return server.backend(BookmarkBackend.class).lessons(account.getUserSsoId()).stream()
                .anyMatch(lesson -> lesson.learningId() == LESSON && lesson.status().equals(status));
    }

    /**
     * The pager also keeps neighbouring pages; the resumed one is the page on screen, and null
     * comes back if none is resumed.
     */
    private static Fragment currentPage(LessonDetailPagerActivity pager) {
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page;
            }
        }
        return null;
    }
}
