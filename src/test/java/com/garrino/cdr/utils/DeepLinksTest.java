/*
 * Parameterized Robolectric test that opens each deep link from the launcher with a stub server
 * and checks the screen it reaches. The links method supplies rows of a link, the expected
 * activity and, optionally, the fragment that activity must show. The profile-details row first
 * registers an account. When a fragment is expected, the shows helper walks the fragment tree of
 * the reached activity until a visible match appears.
 */
package com.garrino.cdr.utils;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garrino.api.auth.AuthManager;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingContainerFragment;
import com.garrino.cdr.presentation.live.LiveFragment;
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity;
import com.garrino.cdr.presentation.ui.activities.FlashcardPresentationActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.MockExamFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.LessonListFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.QuizListFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SettingsFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.StatsFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SubTopicLessonFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SubTopicQuizFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicLessonFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicQuizFragment;
import com.garrino.cdr.presentation.ui.fragments.premium.PremiumFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each path DeepLinkHelper names, opened from the app's start (the launcher intent with the link
 * as its data, the car exam picked), reaches its screen: the activity, and the fragment it shows.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeepLinksTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The name pattern labels each case with its link.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> links() {
        return Arrays.asList(new Object[][]{
                {"app://cdr/revision/live", HomeActivity.class, LiveFragment.class},
                {"app://cdr/revision/lecons/3620", HomeActivity.class, SubTopicLessonFragment.class},
                {"app://cdr/revision/lecons/3620/3621", HomeActivity.class, LessonListFragment.class},
                // a topic named rather than numbered: the lessons tab
                {"app://cdr/revision/lecons/la-circulation", HomeActivity.class, TopicLessonFragment.class},
                {"app://cdr/revision/tests/entrainements", HomeActivity.class, QuizListFragment.class},
                {"app://cdr/revision/tests/thematiques", HomeActivity.class, TopicQuizFragment.class},
                {"app://cdr/revision/tests/thematiques/170", HomeActivity.class, SubTopicQuizFragment.class},
                {"app://cdr/revision/tests/flashcards", FlashcardPresentationActivity.class, null},
                {"app://cdr/examen", HomeActivity.class, ExamBookingContainerFragment.class},
                {"app://cdr/code-blanc", HomeActivity.class, MockExamFragment.class},
                {"app://cdr/premium", HomeActivity.class, PremiumFragment.class},
                {"https://www.drivingcourse.example/abonnement/", HomeActivity.class, PremiumFragment.class},
                {"app://cdr/note", HomeActivity.class, RatingDialogFragment.class},
                {"app://cdr/neph", NephDetailsActivity.class, null},
                {"app://cdr/mon_profil/parametres", ProfileActivity.class, SettingsFragment.class},
                {"app://cdr/mon_profil/statistiques", ProfileActivity.class, StatsFragment.class},
                // the user's details, for a user who has an account
                {"app://cdr/mon_profil/parametres/mes_infos_infos", ProfileCompletionActivity.class, null},
        });
    }

    private final String link;
    private final Class<? extends Activity> screen;
    private final Class<? extends Fragment> shown;

    /**
     * The runner passes each row's three values to this constructor, one test instance per link.
     */
    public DeepLinksTest(String link, Class<? extends Activity> screen, Class<? extends Fragment> shown) {
        this.link = link;
        this.screen = screen;
        this.shown = shown;
    }

    @Test
    public void reachesItsScreen() throws Exception {
        if (screen == ProfileCompletionActivity.class) {
            // That link needs an account, so one is registered first; await blocks until the
            // registration callback.
            await((s, c) -> new AuthManager(RuntimeEnvironment.getApplication(), false).register("lea@exemple.fr", Ui.PASSWORD, c));
        }
        Activity reached = AppStart.follow(AppStart.launcher(link), screen);
        if (shown != null) {
            // The reached activity is treated as a FragmentActivity only when a fragment is
            // expected, and the check is polled until the fragment shows.
            Ui.waitUntil(() -> shows(((FragmentActivity) reached).getSupportFragmentManager()));
        }
    }

    /** Whether a fragment of that type shows to the user (on the current page of a pager). */
    private boolean shows(FragmentManager fragments) {
        // A fragment counts only when its view is visible and its user-visible hint is set, which
        // drops pager pages that are not current. It matches by type or by recursing into its own
        // child manager. A page that is laid out but off-screen has its hint false, so neither it
        // nor its children count.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment.isVisible() && fragment.getUserVisibleHint()
                    && (shown.isInstance(fragment) || shows(fragment.getChildFragmentManager()))) {
                return true;
            }
        }
        return false;
    }
}
