/*
 * Image-answer variant of the question screen. It supplies its own layout and argument bundle, and
 * hands image binding and rendering to AnswerImageDelegate. Each step runs after the matching base
 * step, and the delegate is released before the base teardown.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.answer;

import android.os.Bundle;
import android.view.View;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.AnswerImageDelegate;
import com.cyvivik.garrino.codedelaroute.R;

public class QuestionAnswerImageFragment extends QuestionAnswerFragment {

    private AnswerImageDelegate answerImageDelegate;

    /**
     * Both enums are stored as ordinals. The base class maps KEY_QUIZ_FORMAT back through
     * QuizFormat.values(), and the literal-string keys are not read in this class.
     */
    public static QuestionAnswerImageFragment newInstance(String categoryName, Quiz.QuizType quizType, int quizId, int questionId, int questionPosition, QuizFormat quizFormat, String quizName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY_NAME, categoryName);
        bundle.putInt("QUIZ_ID", quizId);
        bundle.putInt("QUESTION_ID", questionId);
        bundle.putInt(KEY_QUESTION_POSITION, questionPosition);
        bundle.putInt(KEY_QUIZ_FORMAT, quizFormat.ordinal());
        bundle.putInt("QUIZ_TYPE", quizType.ordinal());
        bundle.putString("QUIZ_NAME", quizName);

        QuestionAnswerImageFragment fragment = new QuestionAnswerImageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created in onCreate, which comes before onCreateView, so it exists by
        // the time bindView runs.
        answerImageDelegate = new AnswerImageDelegate(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_answer_image;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        answerImageDelegate.bindView(view);
    }

    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {
        super.renderDetail(questionDetailModel);
        // Runs after the base render so that the answer list and answer views are already filled
        // for the delegate.
        answerImageDelegate.renderDetail(answerListSubQuestionOne, answerViewList);
    }

    @Override
    public void onDestroy() {
        answerImageDelegate.onDestroy();
        super.onDestroy();
    }
}
