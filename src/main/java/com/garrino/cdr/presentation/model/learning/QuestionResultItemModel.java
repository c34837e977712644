/*
 * Row model for one question's result, keyed by the question id. It holds whether the answer was
 * good, its ordering, an image id and a video flag, each set separately.
 */
package com.garrino.cdr.presentation.model.learning;

public class QuestionResultItemModel extends EntityModel {

    private boolean isAnswerGood;
    private int ordering;
    private String imageId;
    /**
     * Set through setIsVideo rather than the setX naming used for the other flags.
     */
    private boolean isVideo;

    /**
     * Flags start false, ordering 0 and imageId null.
     */
    public QuestionResultItemModel(int questionId) {
        super(questionId);
    }

    public boolean isAnswerGood() {
        return isAnswerGood;
    }

    public void setAnswerGood(boolean isAnswerGood) {
        this.isAnswerGood = isAnswerGood;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
