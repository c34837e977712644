/*
 * Tests the stats tab of the profile screen, filling the history by running the domain interactors
 * directly rather than the quiz screens. startTheApp runs first so the content exists; each
 * takeQuiz then clears any saved state, lists the questions, answers each, marks the quiz ended
 * and adds its score, in that order and each step blocking until done. openStats starts the app
 * again through the statistics deep link and builds ProfileActivity from the intent the home
 * screen started. Tests check the chart and average, or the list of failed quizzes and the intent
 * to take one again.
 */
package com.garrino.cdr.presentation.ui.activities;

import static com.garrino.cdr.Screens.nextStarted;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.Screens;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.ExamType;
import com.garrino.cdr.domain.question.Answer;
import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.domain.question.SubQuestion;
import com.garrino.cdr.domain.question.interactor.GetDetails;
import com.garrino.cdr.domain.question.interactor.SetAnswerList;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.interactor.AddScore;
import com.garrino.cdr.domain.quiz.interactor.DeleteCurrentState;
import com.garrino.cdr.domain.quiz.interactor.GetQuestionList;
import com.garrino.cdr.domain.quiz.interactor.SetEndStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stats tab of the profile screen, opened by app://cdr/mon_profil/statistiques after a few
 * quizzes: mock exam scores with their average, failed quizzes to take again.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Quiz ids used with takeQuiz; 101 is the series listed as "Série d'entraînement 1" in the
     * failed list.
     */
    private static final int MOCK_EXAM = 14;
    private static final int TRAINING_SERIES_1 = 101;

    @Rule
    public StubServerRule server = new StubServerRule();

    private final CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();

    /** A new user starts the app, so the content is there to take quizzes in. */
    @Before
    public void startTheApp() throws Exception {
        // The home screen activity is not kept; only the loaded content matters to takeQuiz.
        Screens.start(null);
    }

    /** Starts the app again with the statistics deep link: home opens the profile on its stats tab. */
    private ProfileActivity openStats() throws Exception {
        HomeActivity home = Screens.start(Uri.parse("app://cdr/mon_profil/statistiques"));
        return Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void scoresOfTheMockExamsTakenAndTheirAverageShow() throws Exception {
        // Scores 6 and 2 give an average of (6 + 2) / 2 = 4, shown as 4/40.
        takeQuiz(Quiz.QuizType.GENERATED, MOCK_EXAM, 6);
        takeQuiz(Quiz.QuizType.GENERATED, MOCK_EXAM, 2);

        ProfileActivity activity = openStats();
        LineChart chart = activity.findViewById(R.id.chart);
        waitUntil(() -> chart.getData() != null);
        List<Float> scores = new ArrayList<>();
        // The first data set holds one entry per mock exam, in the order taken.
        for (Entry entry : chart.getData().getDataSets().get(0).getEntries()) {
            scores.add(entry.getY());
        }
        assertEquals(List.of(6f, 2f), scores);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> "4/40".contentEquals(((TextView) activity.findViewById(R.id.average)).getText()));
    }

    @Test
    public void aFailedQuizCanBeTakenAgain() throws Exception {
        // No right answer, so the series counts as failed.
        takeQuiz(Quiz.QuizType.STORED, TRAINING_SERIES_1, 0);

        ProfileActivity activity = openStats();
        RecyclerView failed = activity.findViewById(R.id.recycler);
        waitUntil(() -> failed.getChildCount() == 1);
        // A non-zero width means the row is laid out before its text is read and it is clicked.
        waitUntil(() -> failed.getChildAt(0).findViewById(R.id.item_name).getWidth() > 0);
        waitUntil(() -> shows(failed, "Série d'entraînement 1"));
        failed.getChildAt(0).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 is the dialog's negative button, labelled "Recommencer" here; it starts
        // TestActivity for that quiz.
        waitUntil(() -> "Recommencer".contentEquals(((TextView) dialog.findViewById(android.R.id.button2)).getText()));
        dialog.findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();

        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        // The default -1 makes a missing extra fail instead of matching.
        assertEquals(TRAINING_SERIES_1, test.getIntExtra("QUIZ_ID", -1));
    }

    @Test
    public void onlyTheThreeLowestFailedQuizzesShow() throws Exception {
        // Five failed quizzes, three with one right answer and two with none; only the count of
        // three shown is asserted.
        takeQuiz(Quiz.QuizType.STORED, TRAINING_SERIES_1, 1);
        takeQuiz(Quiz.QuizType.STORED, 102, 1);
        takeQuiz(Quiz.QuizType.STORED, 111, 1);
        takeQuiz(Quiz.QuizType.STORED, 112, 0);
        takeQuiz(Quiz.QuizType.STORED, 121, 0);

        ProfileActivity activity = openStats();
        RecyclerView failed = activity.findViewById(R.id.recycler);
        waitUntil(() -> failed.getAdapter() != null && failed.getAdapter().getItemCount() > 0);
        assertEquals(3, failed.getAdapter().getItemCount());
    }

    /** Takes a quiz (again) as the quiz screens do: answers each question, rightly for the first ones, then ends it. */
    private void takeQuiz(Quiz.QuizType type, int quizId, int rightAnswers) {
        int user = app.getUserCdrId();
        // Clearing any saved state first lets the same quiz be taken again from scratch, as in the
        // mock exam test.
        new DeleteCurrentState(app.getQuizRepository()).buildUseCaseSingle(user, type, quizId).blockingGet();
        List<QuestionShort> questions = new GetQuestionList(app.getQuizRepository()).buildUseCaseSingle(user, type, quizId, ExamType.CAR).blockingGet();
        for (int i = 0; i < questions.size(); i++) {
            Question question = new GetDetails(app.getQuestionRepository()).buildUseCaseSingle(user, questions.get(i).getId(), type, quizId).blockingGet();
            List<Integer> answers = new ArrayList<>();
            for (SubQuestion subQuestion : question.getSubQuestionList()) {
                for (Answer answer : subQuestion.getAnswerList()) {
                    // An answer is ticked when its validity equals whether the question's index is
                    // below rightAnswers: with rightAnswers 1, question 0 gets its valid answers
                    // and every later question its invalid ones.
                    if (answer.isValid() == i < rightAnswers) {
                        answers.add(answer.getId());
                    }
                }
            }
            new SetAnswerList(app.getQuestionRepository()).buildUseCaseSingle(user, question.getId(), type, quizId, answers).blockingGet();
        }
        // The quiz is marked ended before its score is added, as the quiz screens do.
        new SetEndStatus(app.getQuizRepository()).buildUseCaseSingle(user, type, quizId).blockingGet();
        new AddScore(app.getQuizRepository()).buildUseCaseSingle(user, type, quizId).blockingGet();
    }
}
