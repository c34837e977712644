/*
 * Runs a quiz in exam format on top of QuizActivity. The bundle builders pack the quiz id, an
 * optional question id, a name, and the format and type as enum ordinals. Both a next-step click
 * and a validated sub-question go through nextQuestion, which disables the button and validates
 * the current question fragment. The next question appears only when onSavedAnswers is called
 * back. Time is measured from each onResume and sent on onPause unless the score is shown.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.os.Bundle;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.time.model.ActivityType;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.ui.activities.base.QuizActivity;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.answer.QuestionAnswerFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class ExamActivity extends QuizActivity {

    public static Bundle buildBundle(Quiz.QuizType quizType, int quizId, String categoryName){
        // A question id of -1 is stored when the caller names no question.
        return buildBundle(quizType,quizId,-1,categoryName);
    }

    public static Bundle buildBundle(Quiz.QuizType quizType, int quizId, int idQuestion, String categoryName){
        Bundle args = new Bundle();
        args.putInt("QUIZ_ID", quizId);
        args.putInt("QUESTION_ID",idQuestion);
        args.putString("NAME",categoryName);
        // Format and type are stored as ordinals, so the reader must map them back through the
        // enum order, and reordering either enum changes what saved bundles mean.
        args.putInt("QUIZ_FORMAT", QuizFormat.EXAM.ordinal());
        args.putInt("QUIZ_TYPE", quizType.ordinal());

        return args;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns, so from here on the field holds the exam string
        // whatever NAME the bundle carried.
        categoryName = getString(R.string.exam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // While the score is displayed, pausing sends no time.
        if(!displayScore){
            sendTimeActivity();
        }
    }

    @Override
    protected void onClickNextStepQuiz() {
        nextQuestion();
    }

    @Override
    protected ActivityType getActivityType() {
        return ActivityType.MOCK_EXAM;
    }

    @Override
    public void onSubQuestionValidated() {
        nextQuestion();
    }

    private void nextQuestion(){
        // The button is disabled before validation so further taps cannot start a second
        // validation; nothing in this class enables it again.
        nextStepQuiz.setEnabled(false);

        QuestionAnswerFragment currentQuestion = getCurrentQuestionFragment();

        if(currentQuestion != null) {
            currentQuestion.validateQuestion(false);
        }
    }

    @Override
    public void onSavedAnswers() {
        // Advancing waits for this callback, so the next question only appears after the answers
        // have been saved.
        displayNextQuestion();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }
}
