/*
 * Drives the quiz screens end to end under Robolectric, starting each test from the home screen
 * opened on its tests tab by a deep link. openQuiz taps home rows, builds the TestActivity from
 * the intent the home screen started, and advances the main looper until the position counter
 * shows a slash, which means a question is on screen. The tests answer through validate and
 * answer, which tick an answer and tap the next-question button. They read what follows through
 * question, results and zoom, which look up fragments inside the TestActivity's fragment
 * container. The local waitUntil both idles the main looper and sleeps real time, so delayed image
 * loading can finish.
 */
package com.garrino.cdr.presentation.quiz;

import static com.garrino.cdr.AppStart.find;
import static com.garrino.cdr.AppStart.nextStarted;
import static com.garrino.cdr.AppStart.tap;
import static com.garrino.cdr.presentation.Ui.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.QuestionResultDetailsListActivity;
import com.garrino.cdr.presentation.ui.activities.TestActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.ImageZoomDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SubTopicQuizFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TopicQuizFragment;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.stub.AssetBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Revision → Tests, from the app's start: a new user opens app://cdr/revision/tests, picks the car
 * exam on the loading screen, and goes on by tapping the sections, series and answers shown.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The stub server answers the app's network calls; the zoom test reads the requests its asset
     * backend received.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Kept as a controller so openQuiz can read the intent the home screen started and pause it,
     * and so the resume test can bring it back.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void openTheTestsTab() throws Exception {
        home = AppStart.home("app://cdr/revision/tests");
        // Every test starts only once the tests tab lists its sections, so tapRow has rows to
        // find.
        waitUntil(() -> find(home.get(), "Séries thématiques") != null);
    }

    @Test
    public void aTrainingSeriesAnsweredWithMistakesGivesItsScoreAndItsWrongAnswers() throws Exception {
        ActivityController<TestActivity> quiz = openQuiz("Séries d'entraînement", "Série d'entraînement 1");
        answer(quiz.get(), "un arrêt obligatoire");
        answer(quiz.get(), "130 km/h");
        answer(quiz.get(), "1 m");

        // The score follows from the three answers: one is wrong and three are listed, as the two
        // tab waits below check, so 3 - 1 gives 2/3.
        waitUntil(() -> quiz.get().findViewById(R.id.result_value) != null && shows(quiz.get().findViewById(R.id.result_value), "2/3"));
        waitUntil(() -> "Bravo ! Niveau Novice.".contentEquals(((TextView) quiz.get().findViewById(R.id.result_text)).getText()));
        ((View) find(quiz.get(), "Erreurs").getParent()).performClick();
        waitUntil(() -> results(quiz.get(), QuestionFilter.ANSWERS_WRONG).getAdapter().getItemCount() == 1);
        waitUntil(() -> results(quiz.get(), QuestionFilter.ALL).getAdapter().getItemCount() == 3);

        tap(find(results(quiz.get(), QuestionFilter.ANSWERS_WRONG), "Question 2"));
        // Tapping a wrong question starts the details activity; building it from that intent lets
        // its question text be checked.
        Activity review = Robolectric.buildActivity(QuestionResultDetailsListActivity.class, nextStarted(quiz.get())).setup().get();
        waitUntil(() -> find(review, "Sur autoroute, par temps de pluie, la vitesse est limitée à :") != null);
    }

    @Test
    public void aQuestionIsReadAloudItsImageZoomsAndItsAnswerIsExplained() throws Exception {
        // French is registered with the text-to-speech shadow before the quiz creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        ActivityController<TestActivity> quiz = openQuiz("Séries d'entraînement", "Série d'entraînement 1");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow does not call the init listener by itself, so the test fires onInit with
        // SUCCESS to make the engine ready to speak.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitUntil(() -> shadowOf(speech).getSpokenTextList().contains("un arrêt obligatoire"));
        // The question stem is spoken before the answers.
        assertEquals("Ce panneau indique :", shadowOf(speech).getSpokenTextList().get(0));
        // The first question offers fewer than four answers, so the fourth answer row is hidden.
        waitUntil(() -> quiz.get().findViewById(R.id.answer_D).getVisibility() == View.GONE);

        tap(quiz.get().findViewById(R.id.image_question));
        // The zoom dialog exists before its view and its image; the wait covers all three, the
        // image being loaded once the drawable is a bitmap.
        waitUntil(() -> zoom(quiz.get()) != null && zoom(quiz.get()).getView() != null && zoomed(quiz.get()) instanceof BitmapDrawable);
        // The zoom fetches the picture from the asset backend at a width of 1024.
        assertTrue(server.backend(AssetBackend.class).requests().contains("medias/panneau_stop?width=1024"));
        zoom(quiz.get()).dismiss();

        // A wrong answer is validated, so the explanation shows under the "Mauvaise réponse" label
        // and is the last text spoken.
        validate(quiz.get(), "un cédez-le-passage");
        waitUntil(() -> find(quiz.get(), "Mauvaise réponse") != null);
        waitUntil(() -> find(quiz.get(), "Le panneau STOP impose l'arrêt à la limite de la chaussée abordée.") != null);
        waitUntil(() -> "Le panneau STOP impose l'arrêt à la limite de la chaussée abordée.".equals(shadowOf(speech).getLastSpokenText()));
    }

    @Test
    public void aThemeQuizLeftHalfWayIsFoundThereAgainAndContinued() throws Exception {
        // The same name is tapped on two successive lists before the quiz starts.
        ActivityController<TestActivity> quiz = openQuiz("Séries thématiques", "La circulation", "La signalisation", "La signalisation");
        answer(quiz.get(), "un arrêt obligatoire");
        // One answer given out of three, so the position reads 2/3 and the quiz is left with
        // progress saved.
        waitUntil(() -> shows(quiz.get().findViewById(R.id.quiz_position), "2/3"));
        quiz.get().onSupportNavigateUp();
        // Destroying the quiz and restarting home makes the home screen show its list again with
        // the saved progress.
        quiz.pause().stop().destroy();
        home.restart().start().resume();

        // The row now shows the level and the in-progress status of the quiz left half way.
        waitUntil(() -> find(list(), "Novice · En cours") != null);
        tapRow("La signalisation");
        // Tapping a quiz in progress opens a dialog; its "Continuer" button resumes rather than
        // restarts.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continuer"));
        // With no rows, openQuiz only opens the quiz the home screen has just started.
        ActivityController<TestActivity> continued = openQuiz();
        waitUntil(() -> shows(continued.get().findViewById(R.id.quiz_position), "2/3"));
        waitUntil(() -> find(continued.get(), "Quel panneau annonce une intersection où je dois céder le passage à droite ?") != null);
    }

    @Test
    public void backFromTheSubThemesOfALinkedThemeShowsTheThemes() throws Exception {
        // A deep link to one theme opens the home screen straight on that theme's sub-themes, with
        // no themes list shown before it.
        HomeActivity linked = AppStart.follow(AppStart.launcher("app://cdr/revision/tests/thematiques/170"), HomeActivity.class);
        waitUntil(() -> FragmentUtils.getOldFragment(linked) instanceof SubTopicQuizFragment && find(list(linked), "La signalisation") != null);

        // Back must return to the themes list instead of leaving the screen.
        linked.onBackPressed();
        waitUntil(() -> FragmentUtils.getOldFragment(linked) instanceof TopicQuizFragment && find(list(linked), "La circulation") != null);
    }

    /** Taps those rows in turn on the home screen, then opens the quiz that starts, once past the ad. */
    private ActivityController<TestActivity> openQuiz(String... rows) throws Exception {
        for (String row : rows) {
            tapRow(row);
        }
        // The intent is the last one the home screen started, so the last row tapped must be the
        // one that starts a quiz.
        Intent intent = nextStarted(home.get());
        // Home is paused and stopped, as it is when the quiz covers it.
        home.pause().stop();
        ActivityController<TestActivity> quiz = Robolectric.buildActivity(TestActivity.class, intent).setup();
        // a user without premium first sees the ad screen; the ad stand-in has none, so it closes
        // in a few seconds and the first question shows
        for (int i = 0; i < 200 && !shows(quiz.get().findViewById(R.id.quiz_position), "/"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(25);
        }
        // Fails here if no question showed within those rounds.
        assertTrue(shows(quiz.get().findViewById(R.id.quiz_position), "/"));
        return quiz;
    }

    /** Taps the row of the list the home screen shows that has this text. */
    private void tapRow(String text) throws Exception {
        // Waits because the list can still be loading after the previous tap.
        waitUntil(() -> find(list(), text) != null);
        tap(find(list(), text));
    }

    private View list() {
        return list(home.get());
    }

    private static View list(FragmentActivity activity) {
        // The recycler belongs to whichever fragment FragmentUtils reports as current; null is
        // returned while that fragment has no view.
        View screen = FragmentUtils.getOldFragment(activity).getView();
        return screen == null ? null : screen.findViewById(R.id.recycler);
    }

    /** Waits as Ui.waitUntil does, moving the clock on too: Picasso hands its images over after a delay. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms of looper time, 10 s in all, with 10 ms of real sleep so
        // background work moves on; the final assert fails with the condition still false.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Ticks that answer and validates it: the explanation shows. */
    private static void validate(TestActivity quiz, String text) throws Exception {
        // The first tap on next_question validates the ticked answer and makes the explanation
        // visible.
        tap(quiz, text);
        tap(quiz.findViewById(R.id.next_question));
        waitUntil(() -> quiz.findViewById(R.id.explanation).getVisibility() == View.VISIBLE);
    }

    /**
     * Validates, then taps next again to move to the following question or, after the last one, to
     * the results.
     */
    private static void answer(TestActivity quiz, String text) throws Exception {
        validate(quiz, text);
        tap(quiz.findViewById(R.id.next_question));
    }

    private static ImageZoomDialogFragment zoom(FragmentActivity quiz) {
        // The dialog is added to the question fragment's child manager, so searching the
        // activity's own manager would not find it.
        return (ImageZoomDialogFragment) question(quiz).getChildFragmentManager().findFragmentByTag(ImageZoomDialogFragment.TAG);
    }

    private static Drawable zoomed(FragmentActivity quiz) {
        // requireView throws while the dialog has no view, so the zoom wait checks the view before
        // calling this.
        return ((ImageView) zoom(quiz).requireView().findViewById(R.id.image_zoom)).getDrawable();
    }

    private static Fragment question(FragmentActivity quiz) {
        // The fragment in the container: the question screen during the quiz, the results screen
        // once it ends.
        return quiz.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The result list of that filter's tab. */
    private static RecyclerView results(FragmentActivity quiz, QuestionFilter filter) {
        // Each tab stores its filter's ordinal under "FILTER"; the first match gives its recycler,
        // and null is returned while no tab has that filter.
        for (Fragment tab : question(quiz).getChildFragmentManager().getFragments()) {
            if (tab.requireArguments().getInt("FILTER") == filter.ordinal()) {
                return tab.requireView().findViewById(R.id.recycler);
            }
        }
        return null;
    }
}
