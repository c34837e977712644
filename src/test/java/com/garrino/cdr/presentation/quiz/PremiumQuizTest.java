/*
 * Plays the premium features from the app's start through Screens.start, either as a new user who
 * must be offered premium or after becomePremium turns the user premium. openTests and
 * trainingSeries find a view by its text, then climb its parents to the tab or list row that takes
 * clicks. answer and press drive a QuizActivity one question at a time, picking answer ids from
 * the question's opening words. dialog searches the whole fragment tree for a dialog of a given
 * type. The offline test cuts the network through the shadow ConnectivityManager and reads
 * AssetBackend's request log.
 */
package com.garrino.cdr.presentation.quiz;

import static com.garrino.cdr.AppStart.find;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
import static com.garrino.cdr.presentation.Ui.becomePremium;
import static com.garrino.cdr.presentation.Ui.idle;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitMovingClock;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.Screens;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.SetCurrentQuestionId;
import com.garrino.cdr.presentation.ui.activities.ExamActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.SuddenDeathActivity;
import com.garrino.cdr.presentation.ui.activities.TestActivity;
import com.garrino.cdr.presentation.ui.activities.base.QuizActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.QuizResultFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.SuddenDeathResultFragment;
import com.garrino.stub.AssetBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sudden death, the mock exam and the offline download of a series, from the app's start (launcher,
 * car exam, home): a new user meets the premium offer at each; a user made premium by test code
 * plays them through. And a guest past the free quota of series is asked to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class PremiumQuizTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * instance, whose backends are read through server.backend.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    // Sudden death

    @Test
    public void suddenDeathFromItsLinkOffersPremiumToANewUser() throws Exception {
        // The deep link leads straight to sudden death, which a new user cannot play.
        HomeActivity home = Screens.start(Uri.parse("app://cdr/revision/tests/mort_subite"));
        waitUntil(() -> premiumDialog(home) != null);
    }

    @Test
    public void aPremiumUserPlaysSuddenDeathUntilAWrongAnswer() throws Exception {
        HomeActivity home = Screens.start(null);
        becomePremium(home);
        openTests(home);
        tap(home, "Mort subite");
        // The game is built from the intent home started when the Mort subite row was tapped.
        SuddenDeathActivity game = Robolectric.buildActivity(SuddenDeathActivity.class, nextStarted(home)).setup().get();

        answer(game, 1, true);
        // answer has already pressed once to validate question 1; this press moves on to question
        // 2.
        press(game);
        answer(game, 2, false);
        // A wrong answer ends the game with an alert dialog, whose positive button leads to the
        // result.
        waitUntil(() -> game.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        AlertDialog ended = (AlertDialog) ((DialogFragment) game.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG)).requireDialog();
        ended.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View root = game.getWindow().getDecorView();
        waitUntil(() -> game.getSupportFragmentManager().findFragmentByTag(SuddenDeathResultFragment.TAG) != null);
        // One right answer gives a score of 1, which for a new user is also a new record.
        waitUntil(() -> "1".contentEquals(((TextView) game.findViewById(R.id.sudden_death_result_value)).getText()));
        waitUntil(() -> shows(root, "Nouveau record !"));
    }

    // Mock exam

    @Test
    public void mockExamFromItsLinkOffersPremiumToANewUser() throws Exception {
        HomeActivity home = Screens.start(Uri.parse("app://cdr/code-blanc"));
        tap(home, "Commencer l'examen blanc");
        waitUntil(() -> premiumDialog(home) != null);
    }

    @Test
    public void aPremiumUserTakesTheMockExamToItsResult() throws Exception {
        HomeActivity home = Screens.start(null);
        becomePremium(home);
        ((BottomNavigationView) home.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.action_mock_exam);
        idle();
        tap(home, "Commencer l'examen blanc");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, nextStarted(home)).setup().get();
        // Six questions, the first four right (i from 0 to 3), so the result reads 4/6 and the
        // exam is failed.
        for (int i = 0; i < 6; i++) {
            answer(exam, i + 1, i < 4);
        }
        waitUntil(() -> exam.getSupportFragmentManager().findFragmentByTag(QuizResultFragment.TAG) != null);
        View result = exam.getSupportFragmentManager().findFragmentByTag(QuizResultFragment.TAG).requireView();
        waitUntil(() -> shows(result, "4/6"));
        waitUntil(() -> shows(result, "Examen échoué"));
    }

    // Media of a series, for offline use

    @Test
    public void downloadingASeriesOffersPremiumToANewUser() throws Exception {
        HomeActivity home = Screens.start(null);
        View row = trainingSeries(home, "Série d'entraînement 1");
        tap(row.findViewById(R.id.button_download));
        waitUntil(() -> premiumDialog(home) != null);
    }

    @Test
    public void aPremiumUserDownloadsTheMediaOfASeriesThenOpensItOffline() throws Exception {
        HomeActivity home = Screens.start(null);
        becomePremium(home);
        View row = trainingSeries(home, "Série d'entraînement 1");
        tap(row.findViewById(R.id.button_download));
        ImageView button = row.findViewById(R.id.button_download);
        // The download has finished when the button's filter equals a peach SRC_IN filter built
        // the same way.
        waitUntil(() -> new PorterDuffColorFilter(home.getColor(R.color.peach), PorterDuff.Mode.SRC_IN).equals(button.getColorFilter()));
        // The media of the series is saved under the app's files directory.
        assertTrue(new File(home.getFilesDir(), "assets/medias/panneau_stop_480").isFile());

        // A null active network makes the app see no connection.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        List<String> requests = server.backend(AssetBackend.class).requests();
        // Only the requests made after this count are checked, so the earlier download does not
        // count.
        int asked = requests.size();
        tap(row);
        Intent started = nextStarted(home);
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        TestActivity quiz = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        // its image question shows the downloaded file, decoded without asking the media server
        waitMovingClock(() -> quiz.findViewById(R.id.image_question) != null
                && ((ImageView) quiz.findViewById(R.id.image_question)).getDrawable() instanceof BitmapDrawable);
        // No media request after going offline proves the image came from the downloaded file.
        assertTrue(requests.subList(asked, requests.size()).stream().noneMatch(r -> r.startsWith("medias/")));
    }

    // Guest quota (QuizListFragment.checkNbQuizzesStartedAndEnd: series started or ended)

    @Test
    public void aGuestWhoStartedTwoSeriesIsAskedToSignIn() throws Exception {
        HomeActivity home = Screens.start(null);
        CdrApplication app = (CdrApplication) home.getApplication();
        // Two stored quizzes are recorded as started (at questions 1 and 4), which reaches the
        // guest quota before the series is tapped.
        new SetCurrentQuestionId(app.getQuizRepository()).buildUseCaseSingle(app.getUserCdrId(), Quiz.QuizType.STORED, 111, 1).blockingGet();
        new SetCurrentQuestionId(app.getQuizRepository()).buildUseCaseSingle(app.getUserCdrId(), Quiz.QuizType.STORED, 112, 4).blockingGet();
        tap(trainingSeries(home, "Série d'entraînement 1"));
        waitUntil(() -> dialog(home, ConnectedAccessDialogFragment.class) != null);
    }

    /** Revision → Séries → Séries d'entraînement: the row of that series. */
    private static View trainingSeries(HomeActivity home, String name) throws Exception {
        openTests(home);
        tap(home, "Séries d'entraînement");
        waitUntil(() -> find(home, name) != null);
        View row = find(home, name);
        // Climbing until the parent is the RecyclerView gives the list item itself, which holds
        // the download button and takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Once question n shows, taps its right answers (as a learner who knows the sample content) or
     * a wrong one, then the round button (which validates in a series, goes on in an exam).
     */
    private static void answer(QuizActivity quiz, int n, boolean right) throws Exception {
        TextView position = quiz.findViewById(R.id.quiz_position);
        // Waits until the position reads n/ and the question fragment has its text, so the
        // question read below is the one for n.
        waitUntil(() -> position.getText().toString().startsWith(n + "/") && question(quiz).getView() != null
                && ((TextView) question(quiz).requireView().findViewById(R.id.text_question)).length() > 0);
        String text = ((TextView) question(quiz).requireView().findViewById(R.id.text_question)).getText().toString();
        // Questions starting with À ce carrefour take B and C when right and A when wrong; those
        // starting with La fatigue take A and B, or C; all others take A, or B.
        int[] answers = text.startsWith("À ce carrefour") ? (right ? new int[] {R.id.answer_B, R.id.answer_C} : new int[] {R.id.answer_A})
                : text.startsWith("La fatigue") ? (right ? new int[] {R.id.answer_A, R.id.answer_B} : new int[] {R.id.answer_C})
                : new int[] {right ? R.id.answer_A : R.id.answer_B};
        for (int answer : answers) {
            question(quiz).requireView().findViewById(answer).performClick();
        }
        press(quiz);
    }

    private static Fragment question(QuizActivity quiz) {
        // The question shown now is whichever fragment is in the container.
        return quiz.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Presses the quiz's round button once it shows. */
    private static void press(QuizActivity quiz) throws Exception {
        View next = quiz.findViewById(R.id.next_question);
        waitUntil(() -> next.getVisibility() == View.VISIBLE && next.isEnabled());
        next.performClick();
        // Moves the main looper's clock forward one second so the delayed change to the next step
        // runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Revision → the Séries tab (a tab view takes its own clicks). */
    private static void openTests(HomeActivity home) throws Exception {
        waitUntil(() -> find(home, "Séries") != null);
        View tab = find(home, "Séries");
        // The tab's text sits inside a TabView that takes the clicks itself, so its parents are
        // climbed up to it.
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        idle();
    }

    /** The premium dialog shown by a fragment of the home screen, or null. */
    private static Fragment premiumDialog(HomeActivity home) {
        return dialog(home, PremiumAccessDialogFragment.class);
    }

    private static Fragment dialog(HomeActivity home, Class<?> type) {
        // Starts the search from the home screen's own fragments.
        return dialog(home.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment dialog(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            // The search goes down into the child fragments of each added fragment, since a dialog
            // may be shown by a fragment inside home; a fragment that is not added is skipped,
            // because getChildFragmentManager throws on a fragment with no host.
            Fragment found = fragment.isAdded() ? dialog(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
