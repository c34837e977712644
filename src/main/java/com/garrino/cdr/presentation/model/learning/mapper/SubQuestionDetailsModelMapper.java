/*
 * Maps a SubQuestion to a SubQuestionDetailsModel with its id, text and answer models. The result
 * flag, received from QuestionDetailsModelMapper, selects the answer mapper: true picks
 * AnswerSelectedDetailsModelMapper, false picks the plain AnswerDetailsModelMapper. Both share the
 * AnswerDetailsModelMapper type, so the list conversion call is the same either way.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.question.Answer;
import com.garrino.cdr.domain.question.SubQuestion;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.SubQuestionDetailsModel;

import java.util.List;

class SubQuestionDetailsModelMapper extends EntityModelMapper<SubQuestion, SubQuestionDetailsModel> {

    /**
     * Consulted only when answers are mapped; it does not affect the sub-question's own fields.
     */
    private final boolean result;

    SubQuestionDetailsModelMapper(boolean result) {
        this.result = result;
    }

    @Override
    public SubQuestionDetailsModel transform(SubQuestion subQuestion) {
        if (subQuestion == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        SubQuestionDetailsModel subQuestionDetailsModel = new SubQuestionDetailsModel(subQuestion.getId());
        subQuestionDetailsModel.setText(subQuestion.getText());
        subQuestionDetailsModel.setAnswerDetailModelList(mapAnswersToAnswersDetailItemModel(subQuestion.getAnswerList()));
        return subQuestionDetailsModel;
    }

    private List<AnswerDetailsModel> mapAnswersToAnswersDetailItemModel(List<Answer> answerList) {
        // A new answer mapper is created for each sub-question. The flag is final, so the same
        // choice holds for this mapper's lifetime.
        AnswerDetailsModelMapper answerDetailsModelMapper = result ? new AnswerSelectedDetailsModelMapper() : new AnswerDetailsModelMapper();
        return answerDetailsModelMapper.transform(answerList);
    }

}
