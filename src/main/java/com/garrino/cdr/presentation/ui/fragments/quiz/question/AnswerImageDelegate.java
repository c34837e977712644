/*
 * Loads the four answer images and, once all four loads have ended, either shows the image
 * container and reports success or hides it and reports an error. Every load callback updates the
 * same two fields, so the outcome does not depend on the order in which loads finish. The result
 * goes to the CallbackMedia given at construction; after onDestroy, or with the no-argument
 * constructor, nothing is reported and the container is not touched.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question;

import android.view.View;
import android.view.ViewGroup;

import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.ui.view.answer.AnswerView;
import com.garrino.cdr.presentation.ui.view.answer.ImageAnswerView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.List;

public class AnswerImageDelegate {

    /**
     * Counts ended loads, successes and errors alike; once it reaches four, any error decides the
     * outcome.
     */
    private int successImage = 0;
    /**
     * Becomes true on the first failed load and is never cleared, so a later success can still end
     * in an error report.
     */
    private boolean errorImage = false;

    private CallbackMedia callbackMedia;
    private ViewGroup containerImages;

    public AnswerImageDelegate(CallbackMedia callbackMedia) {
        this.callbackMedia = callbackMedia;
    }

    public AnswerImageDelegate() {
        this(null);
    }

    public void bindView(View view) {
        containerImages = (ViewGroup) view.findViewById(R.id.container_images);
    }

    public void renderDetail(List<AnswerDetailsModel> answerListSubQuestionOne, AnswerView[] answerViewList) {

        // Expects at least four answers and four views that are ImageAnswerView instances, because
        // index i is used unchecked on both.
        for (int i = 0; i < 4; i++) {

            MediaOkulusUtils.loadMediaQuestion(answerListSubQuestionOne.get(i).getImageId(), ((ImageAnswerView) answerViewList[i]).getImageView(), new MediaOkulusUtils.Callback() {
                @Override
                public void onSuccess() {
                    successImage++;
                    // The success path still checks errorImage, because an earlier load may have
                    // failed before this last one ended.
                    if (successImage >= 4 && callbackMedia != null) {
                        containerImages.setVisibility(errorImage ? View.GONE : View.VISIBLE);
                        if (errorImage) callbackMedia.onError(); else callbackMedia.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    successImage++;
                    errorImage = true;

                    if (successImage >= 4 && callbackMedia != null) {
                        containerImages.setVisibility(View.GONE);
                        callbackMedia.onError();
                    }
                }
            });
        }
    }

    /**
     * Dropping the callback also stops late loads from changing the container's visibility.
     */
    public void onDestroy() {
        callbackMedia = null;
    }
}
