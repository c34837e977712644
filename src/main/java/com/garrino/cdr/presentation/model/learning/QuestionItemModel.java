/*
 * Row model for one question in a list, keyed by the question id, with its ordering and a flag set
 * through setQuestionImagesAnswer.
 */
package com.garrino.cdr.presentation.model.learning;

public class QuestionItemModel extends EntityModel {

    /**
     * Stays 0 until setOrdering runs; nothing here checks ranges or uniqueness.
     */
    private int ordering;
    private boolean isQuestionImagesAnswer;

    public QuestionItemModel(int questionId) {
        super(questionId);
    }

    public void setQuestionImagesAnswer(boolean isQuestionImagesAnswer) {
        this.isQuestionImagesAnswer = isQuestionImagesAnswer;
    }

    public boolean isQuestionImagesAnswer() {
        return isQuestionImagesAnswer;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }
}
