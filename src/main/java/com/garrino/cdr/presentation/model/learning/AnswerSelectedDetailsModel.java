/*
 * Extends the answer details with an isSelected flag, which starts false and changes only through
 * setSelected.
 */
package com.garrino.cdr.presentation.model.learning;

public class AnswerSelectedDetailsModel extends AnswerDetailsModel {

    private boolean isSelected;

    public AnswerSelectedDetailsModel(int answerId) {
        super(answerId);
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
