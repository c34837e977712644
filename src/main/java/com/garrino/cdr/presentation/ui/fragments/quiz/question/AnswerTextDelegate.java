/*
 * Renders the question's media (an image or a video) and the text answers for one or two
 * sub-questions into views found by bindView. Calls must follow this order: bindView, then
 * createVideoView, then renderDetail, because renderDetail uses the views and the inflated player.
 * An image load success, or a final image failure after retries, is reported to CallbackMedia, and
 * so is a finished video. Player preparation, prepared and error events go to CallbackVideo
 * instead. The player state is saved under STATE_VIDEO and is restored the next time a video is
 * rendered.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.cdr.domain.media.MediaOkulus;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuizFormat;
import com.garrino.cdr.presentation.model.learning.SubQuestionDetailsModel;
import com.garrino.cdr.presentation.ui.view.answer.AnswerView;
import com.garrino.cdr.presentation.ui.view.answer.TextAnswerView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;
import com.ravenfeld.easyvideoplayer.EasyVideoCallback;
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;
import com.ravenfeld.easyvideoplayer.internal.PlayerView;

import java.io.File;
import java.util.List;

public class AnswerTextDelegate {

    private static final String TAG = AnswerTextDelegate.class.getSimpleName();

    private static final String STATE_VIDEO = "VIDEO";
    /**
     * Caps the image reloads after failures: up to three retries, so four attempts in all. nbError
     * is never reset, so the budget is shared across every renderDetail call on this delegate.
     */
    private static final int MAX_ERROR = 3;

    private CallbackMedia callbackMedia;

    private int nbError;

    /**
     * Receives the okulus id of the question image when the user taps it.
     */
    public interface OnClickImageListener {
        void onClick(String imageId);
    }

    /**
     * Told which kind of media was rendered; image rendering is skipped entirely when no renderer
     * is set.
     */
    public interface Renderer {

        void renderVideo();

        void renderImage();
    }

    private Renderer renderer;
    private final QuizFormat quizFormat;

    private ImageView imageQuestion;

    private OnClickImageListener onClickImageListener;
    private ViewGroup containerVideo;

    private EasyVideoPlayer videoQuestion;
    /**
     * Player state read in createVideoView and applied when a video is rendered.
     */
    private Parcelable save;

    private CallbackVideo callbackVideo;

    private LinearLayout textSubQuestionOneContainer;

    private LinearLayout textSubQuestionTwoContainer;
    private TextView textSubQuestionTwo;

    /**
     * With no format or CallbackMedia, no media outcome is reported and the exam-only control lock
     * never applies.
     */
    public AnswerTextDelegate(Renderer renderer) {
        this(renderer, null, null);
    }

    public AnswerTextDelegate(Renderer renderer, QuizFormat quizFormat, CallbackMedia callbackMedia) {
        this.renderer = renderer;
        this.callbackMedia = callbackMedia;
        this.quizFormat = quizFormat;
        nbError = 0;
    }

    /**
     * The player is inflated without attaching it; containerVideo only supplies layout params and
     * is still null if bindView has not run yet. The player is attached later in renderMediaVideo.
     */
    public void createVideoView(LayoutInflater inflater, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            save = savedInstanceState.getParcelable(STATE_VIDEO);
        }
        videoQuestion = (EasyVideoPlayer) inflater.inflate(R.layout.view_videoview_question, containerVideo, false);
    }

    /**
     * The second label is looked up inside its own container, so it resolves the second
     * sub-question's text view rather than another view with the same id.
     */
    public void bindView(View view) {

        imageQuestion = (ImageView) view.findViewById(R.id.image_question);
        containerVideo = (ViewGroup) view.findViewById(R.id.video_question);

        textSubQuestionOneContainer = (LinearLayout) view.findViewById(R.id.text_sub_question_1);

        textSubQuestionTwoContainer = (LinearLayout) view.findViewById(R.id.text_sub_question_2);
        textSubQuestionTwo = (TextView) textSubQuestionTwoContainer.findViewById(R.id.text_sub_question);
    }

    /**
     * When the question has no media, the media views are left as they are.
     */
    public void renderDetail(QuestionDetailsModel questionDetailModel, List<SubQuestionDetailsModel> subQuestionDetailModelList, List<AnswerDetailsModel> answerListSubQuestionOne, AnswerView[] answerViewList) {
        MediaOkulus mediaOkulus = questionDetailModel.getMediaOkulus();
        if (mediaOkulus != null) {
            switch (mediaOkulus.getType()) {
                case IMAGE:
                    renderMediaImage(mediaOkulus.getOkulusId());
                    break;

                case VIDEO:
                    renderMediaVideo(mediaOkulus.getOkulusId());
                    break;

                default:
                    renderMediaUnknown();
                    break;
            }
        }

        // Element 0 is the first sub-question; its text only toggles the first container, while
        // the fragment sets the text itself.
        final SubQuestionDetailsModel subQuestionModelTwo = subQuestionDetailModelList.get(0);
        if (TextUtils.isEmpty(subQuestionModelTwo.getText())) {
            textSubQuestionOneContainer.setVisibility(View.GONE);
        } else {
            textSubQuestionOneContainer.setVisibility(View.VISIBLE);
        }

        // Sub-question one's answers fill views from index 0. For example, two sub-questions with
        // two answers each fill views 0 and 1 here and views 2 and 3 below.
        for (int i = 0; i < answerListSubQuestionOne.size(); i++) {
            ((TextAnswerView) answerViewList[i]).setText(answerListSubQuestionOne.get(i).getText());
            answerViewList[i].setVisibility(View.VISIBLE);
        }

        // Only exactly two sub-questions take this branch. The last visible answer's separator is
        // then hidden: view 3 here, or view size-1 otherwise, so three answers hide view 2's
        // separator.
        if (subQuestionDetailModelList.size() == 2) {

            SubQuestionDetailsModel subQuestionModel = subQuestionDetailModelList.get(1);
            textSubQuestionTwo.setText(subQuestionModel.getText());

            List<AnswerDetailsModel> answerDetailModelList = subQuestionDetailModelList.get(1).getAnswerDetailModelList();

            ((TextAnswerView) answerViewList[2]).setText(answerDetailModelList.get(0).getText());
            ((TextAnswerView) answerViewList[3]).setText(answerDetailModelList.get(1).getText());

            textSubQuestionTwoContainer.setVisibility(View.VISIBLE);
            answerViewList[2].setVisibility(View.VISIBLE);
            answerViewList[3].setVisibility(View.VISIBLE);

            ((TextAnswerView) answerViewList[3]).setSeparatorVisible(View.GONE);
        }
        else {
            ((TextAnswerView) answerViewList[answerListSubQuestionOne.size() - 1]).setSeparatorVisible(View.GONE);
        }
    }

    /**
     * Each failure calls this method again, which re-sets the click listener and calls renderImage
     * again. For example, four failures in a row take nbError from 0 to 3 through three retries,
     * and the fourth failure then reports onError.
     */
    private void renderMediaImage(final String okulusId) {
        if (renderer != null) {
            imageQuestion.setVisibility(View.VISIBLE);
            imageQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickImageListener != null) {
                        onClickImageListener.onClick(okulusId);
                    }
                }
            });
            MediaOkulusUtils.loadMediaQuestion(okulusId, imageQuestion, new MediaOkulusUtils.Callback() {
                @Override
                public void onSuccess() {
                    if (callbackMedia != null) {
                        callbackMedia.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (nbError < MAX_ERROR) {
                        nbError++;
                        renderMediaImage(okulusId);
                    }
                    else if (callbackMedia != null) {
                        callbackMedia.onError();
                    }
                }
            });
            renderer.renderImage();
        }
    }

    public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
        this.onClickImageListener = onClickImageListener;
    }

    /**
     * Derives the player id from the okulus id's hash, so the same video gets the same id on each
     * render; a hash of 0 leaves the id unchanged.
     */
    private void renderMediaVideo(final String okulusId) {
        containerVideo.setVisibility(View.VISIBLE);
        int hashId = okulusId.hashCode();
        if (hashId != 0) {
            videoQuestion.setId(Math.abs(hashId));
        }

        videoQuestion.setCallback(new EasyVideoCallback() {
            @Override
            public boolean onPreparing(PlayerView player) {
                if (callbackVideo != null) {
                    return callbackVideo.onPreparing();
                }
                // Without a CallbackVideo, the decision is left to the library's default.
                return super.onPreparing(player);
            }

            @Override
            public void onStarted(PlayerView player) {
                // In exam format the player controls are disabled once playback starts.
                if (quizFormat == QuizFormat.EXAM) {
                    player.disableControls();
                }
            }

            @Override
            public void onCompletion(PlayerView player) {
                if (callbackMedia != null) {
                    callbackMedia.onSuccess();
                }
            }

            @Override
            public void onPrepared(PlayerView player) {
                if (callbackVideo != null) {
                    callbackVideo.onPrepared();
                }
            }

            @Override
            public void onError(PlayerView player, Exception e) {
                LogUtilsKt.log(TAG, "onError video " + okulusId + " : " + e.getMessage());
                if (callbackVideo != null) {
                    callbackVideo.onError(okulusId, e);
                }
            }
        });

        // The saved state is restored before the source is set.
        if (save != null) {
            videoQuestion.onRestoreInstanceState(save);
        }

        AssetMedia assetMedia = new AssetMedia.Builder(okulusId).build();

        File file = AssetManager.getFile(assetMedia);
        // A downloaded local file is preferred; otherwise the URL of the asset with the "_sd"
        // suffix is streamed.
        if (file.exists()) {
            videoQuestion.setSource(Uri.fromFile(file));
        } else {
            AssetMedia assesMedia = new AssetMedia.Builder(okulusId+"_sd").build();
            videoQuestion.setSource(Uri.parse(AssetManager.getUrl(assesMedia)));
        }
        // Adding the player only when it has no parent prevents a second render from attaching it
        // twice, which Android rejects.
        if (videoQuestion.getParent() == null) {
            containerVideo.addView(videoQuestion);
        }

        renderer.renderVideo();
    }

    public void setCallbackVideo(CallbackVideo callbackVideo) {
        this.callbackVideo = callbackVideo;
    }

    /**
     * Only the image and the player are hidden; the video container keeps its visibility.
     */
    private void renderMediaUnknown() {
        imageQuestion.setVisibility(View.GONE);
        videoQuestion.setVisibility(View.GONE);
    }

    public EasyVideoPlayer getVideoQuestion() {
        return videoQuestion;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (videoQuestion != null) {
            outState.putParcelable(STATE_VIDEO, videoQuestion.onSaveInstanceState());
        }
    }

    /**
     * Releases the player but keeps the instance, so onSaveInstanceState can still read it.
     */
    public void onDestroyView() {
        if (videoQuestion != null) {
            videoQuestion.release();
        }
    }

    /**
     * After this call, late image loads and player events report nothing, and any later image
     * render is skipped because renderer is null.
     */
    public void onDestroy() {
        callbackVideo = null;
        callbackMedia = null;
        onClickImageListener = null;
        renderer = null;
    }
}
