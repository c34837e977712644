/*
 * Runs a test-format quiz screen: it builds the launch bundles and, on a fresh start, requests an
 * ad before the quiz begins, handing control to the base quiz start only once the ad closes. Each
 * question takes two taps of the next-step button: the first asks the fragment to validate, and
 * once validation is reported the button switches to a next-question icon so the second tap
 * advances. The validated flag survives recreation through saved state. Time is measured from each
 * resume and reported on pause, except while an ad is loading or when the score is shown.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.os.Bundle;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.time.model.ActivityType;
import com.garrino.cdr.engine.AdEngine;
import com.garrino.cdr.engine.OnAdListener;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.ui.activities.base.QuizActivity;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.answer.QuestionAnswerFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class TestActivity extends QuizActivity implements OnPremiumClickListener, OnAdListener {

    private static final String TAG = "TestActivity";

    private static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String STATE_QUESTION_VALIDATE = "STATE_QUESTION_VALIDATE";

    private AdEngine adEngine;
    private boolean isValidated;
    private boolean isLoadingAd = false;

    /**
     * A question id of -1 and no score display open the quiz from its start.
     */
    public static Bundle buildBundleStart(Quiz.QuizType quizType, int quizId, String QuizName, String categoryTitle, Integer categoryId) {
        return buildBundle(quizType, quizId, -1, QuizName, categoryTitle, false, categoryId);
    }

    /**
     * Same as the start bundle, but the quiz opens on its score.
     */
    public static Bundle buildBundleResult(Quiz.QuizType quizType, int quizId, String QuizName, String categoryTitle, int categoryId) {
        return buildBundle(quizType, quizId, -1, QuizName, categoryTitle, true, categoryId);
    }

    /**
     * Carries a real question id so the quiz resumes at that question.
     */
    public static Bundle buildBundleContinue(Quiz.QuizType quizType, int quizId, int questionId, String QuizName, String categoryTitle, Integer categoryId) {
        return buildBundle(quizType, quizId, questionId, QuizName, categoryTitle, false, categoryId);
    }

    /**
     * Enums are stored by ordinal, so reordering QuizFormat or QuizType changes what the reader
     * decodes. categoryId must be non-null, because putInt unboxes it.
     */
    private static Bundle buildBundle(Quiz.QuizType quizType, int quizId, int questionId, String quizName, String categoryTitle, boolean displayScore, Integer categoryId) {
        Bundle b = new Bundle();
        b.putInt("QUIZ_ID", quizId);
        b.putInt("QUESTION_ID", questionId);
        b.putString("NAME", quizName);
        b.putString(KEY_CATEGORY_NAME, categoryTitle);
        b.putInt("QUIZ_FORMAT", QuizFormat.TEST.ordinal());
        b.putInt("QUIZ_TYPE", quizType.ordinal());
        b.putBoolean("DISPLAY_SCORE", displayScore);
        b.putInt("CATEGORY_ID", categoryId);
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine exists only on first creation, so a recreated activity skips the ad and
        // startOrResumeQuiz goes straight to the base class.
        if (savedInstanceState == null) {
            adEngine = new AdEngine(this, this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While an ad is loading, onCloseAd resets the timer, so the ad's time is never reported.
        if (!isLoadingAd && !displayScore) {
            sendTimeActivity();
        }
    }

    @Override
    protected void startOrResumeQuiz() {
        // A non-null engine means the ad has not been handled yet. The base start is deferred to
        // onCloseAd, and the flag keeps onPause from reporting time meanwhile.
        if (adEngine != null) {
            isLoadingAd = true;
            adEngine.loadAd(false);
        } else {
            super.startOrResumeQuiz();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void extractedSavedInstanceState(Bundle savedInstanceState) {
        super.extractedSavedInstanceState(savedInstanceState);
        isValidated = savedInstanceState.getBoolean(STATE_QUESTION_VALIDATE);
    }

    @Override
    protected void extractedBundle(Bundle bundle) {
        super.extractedBundle(bundle);
        quizName = bundle.getString("NAME");
        categoryName = bundle.getString(KEY_CATEGORY_NAME);
    }

    @Override
    protected void onClickNextStepQuiz() {
        // The first tap validates the answer. The second tap comes after onSubQuestionValidated
        // has set the flag, and it moves on.
        if (isValidated) {
            QuestionAnswerFragment fragmentQuestion = getCurrentQuestionFragment();
            if (fragmentQuestion != null) {
                fragmentQuestion.nextQuestion();
            }

            displayNextQuestion();
        } else {
            QuestionAnswerFragment fragmentQuestion = getCurrentQuestionFragment();
            if (fragmentQuestion != null) {
                fragmentQuestion.validateQuestion(true);
            }
        }
    }

    @Override
    protected ActivityType getActivityType() {
        return ActivityType.QUIZ;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_QUESTION_VALIDATE, isValidated);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void displayNextQuestion() {
        // Clears the flag only once questions are loaded, so the next question starts unvalidated.
        if (isQuestionListLoad()) {
            isValidated = false;
        }
        super.displayNextQuestion();
    }

    @Override
    protected void displayQuizQuestion(QuestionItemModel questionModel) {
        super.displayQuizQuestion(questionModel);
        if (isQuestionListLoad()) {
            // After recreation with a validated question, this puts back the next-question icon
            // that the base display would otherwise lose.
            if (isValidated) {
                nextStepQuiz.hide();
                nextStepQuiz.setImageResource(R.drawable.ic_next_question);
                nextStepQuiz.show();
            }
        }
    }

    @Override
    protected void displayScore() {
        // Result code 13 tells the caller the score was reached.
        setResult(13);
        super.displayScore();
    }

    @Override
    public void onSubQuestionValidated() {
        // From here the next tap of the button advances instead of validating.
        isValidated = true;

        nextStepQuiz.hide();
        nextStepQuiz.setImageResource(R.drawable.ic_next_question);
        nextStepQuiz.show();
    }

    @Override
    public void onSavedAnswers() {
        QuestionAnswerFragment fragmentQuestion = getCurrentQuestionFragment();
        if (fragmentQuestion != null) {
            // Once the answers are saved, the current question shows its explanation.
            fragmentQuestion.displayExplanation();
        }
    }

    @Override
    public void onPremiumClicked() {
        // Result code 12 tells the caller premium was chosen before this screen closes.
        setResult(12);
        finish();
    }

    @Override
    public void onCloseAd() {
        // Starts the quiz and restarts the timer so ad time is not counted. Nulling the engine
        // makes any later startOrResumeQuiz skip the ad.
        super.startOrResumeQuiz();
        startTimestamp = System.currentTimeMillis();
        isLoadingAd = false;
        if (adEngine != null) {
            adEngine.onDestroy();
        }
        adEngine = null;
    }

    @Override
    protected void onStop() {
        if (adEngine != null) {
            adEngine.onStop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the engine if the ad never closed, since onCloseAd would otherwise have freed
        // it.
        if (adEngine != null) {
            adEngine.onDestroy();
        }
        adEngine = null;
        super.onDestroy();
    }
}
