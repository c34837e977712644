/*
 * Shows the result of an image-answer question. It reuses QuestionResultFragment for argument
 * extraction, answer marking and the explanation sheet, and adds an AnswerImageDelegate for the
 * image answers. The delegate is created in onCreate and bound in bindView after the base has
 * bound its views. In renderDetail it gets the first sub-question's answers and the answer views,
 * after the base has drawn selections, validity and the explanation sheet.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.result;

import android.os.Bundle;
import android.view.View;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.AnswerImageDelegate;
import com.cyvivik.garrino.codedelaroute.R;

public class QuestionResultAnswerImageFragment extends QuestionResultFragment {
    private AnswerImageDelegate answerImageDelegate;

    /**
     * Takes only the quiz type, quiz id and question id; the result screens need no category,
     * position, format or name. The type is stored as its ordinal, so a null quizType throws
     * NullPointerException.
     */
    public static QuestionResultAnswerImageFragment newInstance(Quiz.QuizType quizType,
                                                                int quizId,
                                                                int questionId) {
        Bundle args = new Bundle();
        args.putInt("QUIZ_ID", quizId);
        args.putInt("QUESTION_ID", questionId);
        args.putInt("QUIZ_TYPE", quizType.ordinal());
        QuestionResultAnswerImageFragment questionAnswerFragment = new QuestionResultAnswerImageFragment();
        questionAnswerFragment.setArguments(args);
        return questionAnswerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which has already read the arguments and initialised the
        // presenter.
        answerImageDelegate = new AnswerImageDelegate();
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        answerImageDelegate.bindView(view);
    }

    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {
        super.renderDetail(questionDetailModel);
        // Runs after the base renderDetail, which calls drawAnswers first, so the delegate sees
        // views that already show selection and validity.
        answerImageDelegate.renderDetail(answerListSubQuestionOne, answerViewList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_result_answer_image;
    }
}
