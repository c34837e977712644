/*
 * Shows the result of a text-answer question that may carry a video and images. It combines
 * QuestionResultFragment with an AnswerTextDelegate. Answers of a second sub-question are drawn
 * from answerViewList index 2 in addition to the base's first sub-question. The video is not set
 * to autoplay. Playback begins from the delegate's preparation callback or from
 * setUserVisibleHint, and then only while the fragment is visible and marked visible to the user.
 * Saving state and teardown reach the delegate before the base class.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.AnswerSelectedDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.ui.fragments.dialog.ImageZoomDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.AnswerTextDelegate;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.CallbackVideo;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;

import java.util.List;

public class QuestionResultAnswerTextFragment extends QuestionResultFragment implements AnswerTextDelegate.Renderer {
    private static final String TAG = "QuestionResultAnswerTextFragment";
    private AnswerTextDelegate answerTextDelegate;

    public static QuestionResultAnswerTextFragment newInstance(Quiz.QuizType quizType,
                                                               int quizId,
                                                               int questionId) {
        Bundle args = new Bundle();
        args.putInt("QUIZ_ID", quizId);
        args.putInt("QUESTION_ID", questionId);
        args.putInt("QUIZ_TYPE", quizType.ordinal());
        QuestionResultAnswerTextFragment questionAnswerFragment = new QuestionResultAnswerTextFragment();
        questionAnswerFragment.setArguments(args);
        return questionAnswerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the renderer is passed here, unlike the answering screen, which also passes the
        // quiz format.
        answerTextDelegate = new AnswerTextDelegate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Builds the video view after the base view is inflated, passing the bundle the delegate
        // filled in onSaveInstanceState.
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
        // The delegate renders into the base fragment's own sub-question list and answer views.
        answerTextDelegate.renderDetail(questionDetailModel, subQuestionDetailModelList, answerListSubQuestionOne, answerViewList);
    }

    @Override
    protected void drawAnswers() {
        super.drawAnswers();
        // The base has already drawn the first sub-question from index 0. The second one's answers
        // fill views from index 2, so with two answers views 2 and 3 are used. With one or three
        // sub-questions nothing more is drawn.
        if (subQuestionDetailModelList.size() == 2) {
            List<AnswerDetailsModel> answerDetailModelList = subQuestionDetailModelList.get(1).getAnswerDetailModelList();
            for (int i = 0; i < answerDetailModelList.size(); i++) {
                AnswerDetailsModel answer = answerDetailModelList.get(i);
                // Every answer must be an AnswerSelectedDetailsModel, or the cast throws
                // ClassCastException.
                AnswerSelectedDetailsModel answerSelectedDetailsModel = (AnswerSelectedDetailsModel) answer;
                // Selection is set before the validity state so both reflect the stored answer on
                // the same view.
                answerViewList[i + 2].setSelected(answerSelectedDetailsModel.isSelected());
                answerViewList[i + 2].updateState(answer.isValid());
            }
        }
    }

    @Override
    public void renderImage() {
        answerTextDelegate.setOnClickImageListener(new AnswerTextDelegate.OnClickImageListener() {
            @Override
            public void onClick(String imageId) {
                // Adds a zoom dialog only when none with ImageZoomDialogFragment.TAG is attached,
                // so repeated taps open a single dialog.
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
        answerTextDelegate.setCallbackVideo(new CallbackVideo() {
            @Override
            public void onPrepared() {
                // A prepared video starts only if the fragment's view is showing and the page is
                // marked visible to the user. A page prepared off screen stays paused until
                // setUserVisibleHint starts it.
                if (isVisible() && getUserVisibleHint()) {
                    EasyVideoPlayer videoQuestion = answerTextDelegate.getVideoQuestion();
                    videoQuestion.hideControls();
                    // Skips start() when the player is not yet prepared or is already playing, so
                    // a second prepared callback does not restart it.
                    if (videoQuestion.isPrepared() && !videoQuestion.isPlaying()) {
                        answerTextDelegate.getVideoQuestion().start();
                    }
                }
            }

            @Override
            public boolean onPreparing() {
                // Reports whether the page is currently marked visible to the user at the moment
                // preparation begins.
                return getUserVisibleHint();
            }

            @Override
            public void onError(String videoId, Exception e) {
                // Errors are only logged with the quiz, question and video ids.
                LogUtilsKt.log(TAG, "quiz " + quizId + " question " + questionId + " video " + videoId, e);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view is attached isVisible() is false, so hints that arrive early are ignored
        // and the video is handled by onPrepared instead.
        if (isVisible()) {
            // The video view may not exist, so the null check guards both branches.
            if (answerTextDelegate.getVideoQuestion() != null) {
                if (isVisibleToUser) {
                    EasyVideoPlayer videoPlayer = answerTextDelegate.getVideoQuestion();
                    // Becoming visible starts the video unless it is already playing or still
                    // preparing; a preparing video is left to onPrepared.
                    if (!videoPlayer.isPlaying() && !videoPlayer.isOnPreparing()) {
                        videoPlayer.start();
                    }
                } else {
                    // Becoming hidden pauses the video, so pages that are not on screen do not
                    // keep playing.
                    answerTextDelegate.getVideoQuestion().pause();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegate saves its state into outState before the base class.
        answerTextDelegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The delegate is notified while its bound views still exist, before the base tears the
        // view down.
        answerTextDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        answerTextDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The text-answer result layout, which must hold the views both the base class and the
        // delegate bind.
        return R.layout.fragment_question_result_answer_text;
    }
}
