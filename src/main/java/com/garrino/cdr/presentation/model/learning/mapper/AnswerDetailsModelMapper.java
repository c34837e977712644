/*
 * Builds an AnswerDetailsModel from an Answer. transform rejects null, creates the model keyed by
 * the answer id, then hands the field copying to setAnswerDetailsModel. That helper is
 * package-private and not final, so a subclass in this package, such as the one
 * SubQuestionDetailsModelMapper can pick, can extend the copying.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.question.Answer;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;

class AnswerDetailsModelMapper extends EntityModelMapper<Answer, AnswerDetailsModel> {

    @Override
    public AnswerDetailsModel transform(Answer answer) {
        if (answer == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        AnswerDetailsModel answerDetailsModel = new AnswerDetailsModel(answer.getId());
        setAnswerDetailsModel(answer, answerDetailsModel);
        return answerDetailsModel;
    }

    /**
     * Copies the text, the validity flag and the image id. The id is not set here because the
     * constructor already received it.
     */
    void setAnswerDetailsModel(Answer answer, AnswerDetailsModel answerDetailsModel) {
        answerDetailsModel.setText(answer.getText());
        answerDetailsModel.setValid(answer.isValid());
        answerDetailsModel.setImageId(answer.getImageId());
    }

}
