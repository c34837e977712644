/*
 * Holds a sub-question's text and its answer models under the sub-question id. The setters store
 * values as given, so the answer list is shared with the caller rather than copied. Equality
 * follows the id alone.
 */
package com.garrino.cdr.presentation.model.learning;

import java.util.List;

/**
 * Display model for one sub-question and its answers. Both fields are null until set.
 */
public class SubQuestionDetailsModel extends EntityModel {

    private String text;
    private List<AnswerDetailsModel> answerDetailModelList;

    public SubQuestionDetailsModel(int subQuestionId) {
        super(subQuestionId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAnswerDetailModelList(List<AnswerDetailsModel> answerDetailModelList) {
        this.answerDetailModelList = answerDetailModelList;
    }

    public List<AnswerDetailsModel> getAnswerDetailModelList() {
        return answerDetailModelList;
    }
}
