/*
 * Overrides the answer transform so that it builds an AnswerSelectedDetailsModel, fills the shared
 * fields through the parent's setAnswerDetailsModel, and then adds the selected flag. The class is
 * visible only inside its package.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.question.Answer;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.AnswerSelectedDetailsModel;

/**
 * Maps an answer for the result screens: the model also carries whether the user selected it.
 */
class AnswerSelectedDetailsModelMapper extends AnswerDetailsModelMapper {

    @Override
    public AnswerDetailsModel transform(Answer answer) {
        // Unlike MonitorDriveItemModelDataMapper, a null input throws here instead of giving null.
        if (answer == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        AnswerSelectedDetailsModel answerSelectedDetailsModel = new AnswerSelectedDetailsModel(answer.getId());
        setAnswerDetailsModel(answer, answerSelectedDetailsModel);
        answerSelectedDetailsModel.setSelected(answer.isSelected());
        return answerSelectedDetailsModel;
    }

}
