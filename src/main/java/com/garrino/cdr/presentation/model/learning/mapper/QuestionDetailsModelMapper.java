/*
 * Turns a Question into a QuestionDetailsModel, including its nested sub-questions and their
 * answers. The result flag given at construction is passed down to SubQuestionDetailsModelMapper.
 * That mapper uses it to choose which answer mapper builds the answer models, so a single flag
 * decides the answer representation for the whole tree.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.question.SubQuestion;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.model.learning.SubQuestionDetailsModel;

import java.util.List;

public class QuestionDetailsModelMapper extends EntityModelMapper<Question, QuestionDetailsModel> {

    /**
     * Fixed per instance. It has no effect on the question-level fields, only on how answers
     * deeper in the tree are mapped.
     */
    private final boolean result;

    public QuestionDetailsModelMapper(boolean result) {
        this.result = result;
    }

    @Override
    public QuestionDetailsModel transform(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel(question.getId());
        questionDetailsModel.setText(question.getText());
        questionDetailsModel.setSubQuestionDetailList(mapSubQuestionListToSubQuestionDetailModelList(question.getSubQuestionList()));
        questionDetailsModel.setExplanation(question.getExplanation());
        questionDetailsModel.setMediaOkulus(question.getMediaOkulus());
        questionDetailsModel.setAudioDescription(question.getAudioDescription());
        return questionDetailsModel;
    }

    private List<SubQuestionDetailsModel> mapSubQuestionListToSubQuestionDetailModelList(List<SubQuestion> subQuestionList) {
        // Creates a fresh sub-question mapper on each call and hands the whole list to its
        // inherited list overload of transform.
        return new SubQuestionDetailsModelMapper(result).transform(subQuestionList);
    }

}
