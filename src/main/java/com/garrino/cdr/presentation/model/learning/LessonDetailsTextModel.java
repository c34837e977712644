/*
 * Carries a text lesson for display. The id and name come from the constructor and never change,
 * while content, status, quiz id and premium flag are filled in afterwards through setters.
 * Equality and hash come from EntityModel, so two such models with the same lesson id are equal
 * whatever their other fields hold.
 */
package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.Status;

/**
 * Display model for a text lesson. subtopicQuizId is 0 when the lesson links to no quiz.
 */
public class LessonDetailsTextModel extends EntityModel {

    private final String name;
    private String content;
    private Status status;
    /**
     * Stays 0 until set, and 0 reads as no linked quiz.
     */
    private int subtopicQuizId;
    private boolean isPremium;

    public LessonDetailsTextModel(int lessonId, String name) {
        super(lessonId);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getSubtopicQuizId() {
        return subtopicQuizId;
    }

    public void setSubtopicQuizId(int subtopicQuizId) {
        this.subtopicQuizId = subtopicQuizId;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }
}
