/*
 * Builds a QuestionResultItemModel from a QuestionShort. A positive score marks the answer as
 * good, the ordering is copied, and the attached media decides between a video marker and an image
 * id.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.media.MediaOkulus;
import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.QuestionResultItemModel;

public class QuestionResultItemModelMapper extends EntityModelMapper<QuestionShort, QuestionResultItemModel> {


    @Override
    protected QuestionResultItemModel transform(QuestionShort questionShort) {
        QuestionResultItemModel questionResultItemModel = new QuestionResultItemModel(questionShort.getId());
        // Only scores above zero count as good; 0 and negative scores both give false.
        questionResultItemModel.setAnswerGood(questionShort.getScore() > 0);
        questionResultItemModel.setOrdering(questionShort.getOrdering());
        // There are three cases. No media uses the question's own image id. Video media sets the
        // video flag and leaves the image id unset. Any other media type uses the media's
        // getOkulusId value as the image id.
        MediaOkulus mediaOkulus = questionShort.getMediaOkulus();
        if (mediaOkulus == null) {
            questionResultItemModel.setIsVideo(false);
            questionResultItemModel.setImageId(questionShort.getImageId());
        } else if (mediaOkulus.getType() == MediaOkulus.Type.VIDEO) {
            questionResultItemModel.setIsVideo(true);
        } else {
            questionResultItemModel.setIsVideo(false);
            questionResultItemModel.setImageId(mediaOkulus.getOkulusId());
        }
        return questionResultItemModel;
    }

}
