/*
 * Maps a QuestionShort to a QuestionItemModel with its id, its ordering and a boolean telling
 * whether an image id is present.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import android.text.TextUtils;

import com.garrino.cdr.domain.question.QuestionShort;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.QuestionItemModel;

public class QuestionItemModelMapper extends EntityModelMapper<QuestionShort, QuestionItemModel> {

    @Override
    public QuestionItemModel transform(QuestionShort question) {
        if (question == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        QuestionItemModel questionItemModel = new QuestionItemModel(question.getId());
        // TextUtils.isEmpty is true for both null and "", so the flag is set only when the image
        // id has at least one character.
        questionItemModel.setQuestionImagesAnswer(!TextUtils.isEmpty(question.getImageId()));
        questionItemModel.setOrdering(question.getOrdering());
        return questionItemModel;
    }

}
