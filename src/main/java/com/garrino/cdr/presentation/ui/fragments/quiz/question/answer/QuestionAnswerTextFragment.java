/*
 * Drives a quiz question in answering mode, adding an AnswerTextDelegate on top of the base answer
 * fragment to handle the question's video and image. Each hook lets the base class act first and
 * then hands the delegate the same lists and views: onCreate builds the delegate, onCreateView has
 * it create the video view, and bindView and renderDetail pass it the inflated view and the answer
 * data. Answers of a second sub-question live in answerViewList from index 2 and are handled here
 * for the correctness check and the debug marks. Saving state and teardown reach the delegate
 * before the base class.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.ui.fragments.dialog.ImageZoomDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.AnswerTextDelegate;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.CallbackVideo;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.List;

public class QuestionAnswerTextFragment extends QuestionAnswerFragment implements AnswerTextDelegate.Renderer {
    private static final String TAG = "QuestionAnswerTextFragment";
    private AnswerTextDelegate answerTextDelegate;

    /**
     * Packs the arguments into a Bundle. Quiz format and quiz type are stored as enum ordinals, so
     * reordering either enum changes how saved arguments read back. A null quizFormat or quizType
     * throws NullPointerException when ordinal() is called.
     */
    public static QuestionAnswerTextFragment newInstance(String categoryName,
                                                         Quiz.QuizType quizType,
                                                         int quizId,
                                                         int questionId,
                                                         int questionPosition,
                                                         QuizFormat quizFormat,
                                                         String quizName) {
        Bundle args = new Bundle();
        args.putString("CATEGORY_NAME", categoryName);
        args.putInt("QUIZ_ID", quizId);
        args.putInt("QUESTION_ID", questionId);
        args.putInt("QUESTION_POSITION", questionPosition);
        args.putInt("QUIZ_FORMAT", quizFormat.ordinal());
        args.putInt("QUIZ_TYPE", quizType.ordinal());
        args.putString("QUIZ_NAME", quizName);
        QuestionAnswerTextFragment questionAnswerFragment = new QuestionAnswerTextFragment();
        questionAnswerFragment.setArguments(args);
        return questionAnswerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is built after super.onCreate, so it receives quizFormat as it stands once
        // the base onCreate has returned. This fragment also serves as the delegate's renderer.
        answerTextDelegate = new AnswerTextDelegate(this, quizFormat, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The video view is created after the base view exists. It is given savedInstanceState,
        // the same bundle the delegate wrote into in onSaveInstanceState.
        answerTextDelegate.createVideoView(inflater, savedInstanceState);
        return view;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        answerTextDelegate.bindView(view);
    }

    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {
        super.renderDetail(questionDetailModel);
        // The delegate works on the base fragment's own sub-question list, first-sub-question
        // answers and answer views, not on copies made here.
        answerTextDelegate.renderDetail(questionDetailModel, subQuestionDetailModelList, answerListSubQuestionOne, answerViewList);
    }

    @Override
    protected void checkQuestionCorrectness(boolean isToUpdateView) {
        super.checkQuestionCorrectness(isToUpdateView);
        // This runs only with exactly two sub-questions. The second sub-question's answers map to
        // answerViewList from index 2, so two answers use views 2 and 3. With one or three
        // sub-questions these views are left as the base set them.
        if (subQuestionDetailModelList.size() == 2) {
            List<AnswerDetailsModel> answerDetailModelList = subQuestionDetailModelList.get(1).getAnswerDetailModelList();
            for (int i = 0; i < answerDetailModelList.size(); i++) {
                AnswerDetailsModel answer = answerDetailModelList.get(i);
                // The view state is refreshed only when the caller asks. The selected ids below
                // are collected either way, so a check without a view update still records the
                // choices.
                if (isToUpdateView) {
                    answerViewList[i + 2].updateState(answer.isValid());
                }
                if (answerViewList[i + 2].isSelected()) {
                    answerIdSelectedList.add(answer.getId());
                }
            }
        }
    }

    @Override
    void debugQuestion() {
        super.debugQuestion();

        // Uses the same offset of 2 as the correctness check, so debug marks land on the second
        // sub-question's views.
        if (subQuestionDetailModelList.size() == 2) {
            List<AnswerDetailsModel> answerDetailModelList = subQuestionDetailModelList.get(1).getAnswerDetailModelList();
            for (int i = 0; i < answerDetailModelList.size(); i++) {
                AnswerDetailsModel answer = answerDetailModelList.get(i);
                answerViewList[i + 2].updateDebugState(answer.isValid());
            }
        }
    }

    @Override
    public void renderImage() {
        // On an image tap, a zoom dialog is added to the child fragment manager under
        // ImageZoomDialogFragment.TAG. The lookup by that tag skips the add while a dialog with
        // that tag is already attached, so repeated taps do not stack dialogs.
        answerTextDelegate.setOnClickImageListener(new AnswerTextDelegate.OnClickImageListener() {
            @Override
            public void onClick(String imageId) {
                Fragment fragmentDialog =  getChildFragmentManager().findFragmentByTag(ImageZoomDialogFragment.TAG);
                if (fragmentDialog == null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    DialogFragment dialogFragment = ImageZoomDialogFragment.newInstance(imageId);
                    transaction.add(dialogFragment, ImageZoomDialogFragment.TAG);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void renderVideo() {
        // Here the question video plays by itself. The result variant instead starts playback from
        // its preparation and visibility callbacks.
        answerTextDelegate.getVideoQuestion().setAutoPlay(true);
        answerTextDelegate.setCallbackVideo(new CallbackVideo() {
            @Override
            public void onError(String videoId, Exception e) {
                // Playback errors are only logged, tagged with the quiz, question and video ids so
                // a failing video can be traced.
                LogUtilsKt.log(TAG, "quiz " + quizId + " question " + questionId + " video " + videoId, e);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegate writes its entries into outState before the base class saves its own.
        answerTextDelegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The delegate is notified before the base class tears down the view, while the views it
        // bound still exist.
        answerTextDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The delegate is told first, then the fragment itself is destroyed.
        answerTextDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The text-answer layout; the views the delegate binds in bindView must exist in it.
        return R.layout.fragment_question_answer_text;
    }
}
