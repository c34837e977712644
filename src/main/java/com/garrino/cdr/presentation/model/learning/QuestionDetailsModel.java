/*
 * Mutable model for one question: its text, sub-question models, main media, explanation and audio
 * description, keyed by the question id. Everything except the id starts null and is filled
 * through setters.
 */
package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.media.MediaOkulus;

import java.util.List;

public class QuestionDetailsModel extends EntityModel {

    private String text;
    /**
     * Stored as given, not copied, and the getter returns the same list, so changes made by
     * callers show here.
     */
    private List<SubQuestionDetailsModel> subQuestionDetailList;
    private MediaOkulus mediaOkulus;
    private String explanation;
    /**
     * Audio description uses the same MediaOkulus type as the main media.
     */
    private MediaOkulus audioDescription;

    /**
     * Only the id is fixed; a getter called before its setter returns null.
     */
    public QuestionDetailsModel(int questionId) {
        super(questionId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSubQuestionDetailList(List<SubQuestionDetailsModel> subQuestionDetailList) {
        this.subQuestionDetailList = subQuestionDetailList;
    }

    public List<SubQuestionDetailsModel> getSubQuestionDetailList() {
        return subQuestionDetailList;
    }

    public void setMediaOkulus(MediaOkulus mediaOkulus) {
        this.mediaOkulus = mediaOkulus;
    }

    public MediaOkulus getMediaOkulus() {
        return mediaOkulus;
    }

    public void setExplanation(String txt) {
        explanation = txt;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setAudioDescription(MediaOkulus audioDescription) { this.audioDescription = audioDescription; }

    public MediaOkulus getAudioDescription() {
        return audioDescription;
    }
}
