/*
 * Carries a video-and-text lesson for display. Only the id and name are fixed by the constructor;
 * status, video id, content, quiz id and premium flag are filled in later through setters.
 * LessonDetailsVideoModel extends it without changes. Equality comes from EntityModel, so two
 * models with the same lesson id are equal even when their other fields differ.
 */
package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.Status;

/**
 * Display model for a lesson made of a video and a text. subtopicQuizId is 0 when the lesson links
 * to no quiz.
 */
public class LessonDetailsVideoWithTextModel extends EntityModel {

    private final String name;
    private Status status;
    /**
     * Null until setVideoId is called, and nothing here checks that it was set.
     */
    private String videoId;
    private String content;
    /**
     * Starts at 0, the no-quiz value, until it is set.
     */
    private int subtopicQuizId;
    private boolean isPremium;

    public LessonDetailsVideoWithTextModel(int lessonId, String name) {
        super(lessonId);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
