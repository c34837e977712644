/*
 * Mutable model for one answer: its text, a validity flag and an image id, keyed by the answer id.
 */
package com.garrino.cdr.presentation.model.learning;

public class AnswerDetailsModel extends EntityModel {

    private String text;
    private boolean isValid;

    private String imageId;

    /**
     * Only the id is set here; text and image stay null and the flag false until their setters
     * run.
     */
    public AnswerDetailsModel(int answerId) {
        super(answerId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }
}
