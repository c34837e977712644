package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.VideoType;

/**
 * List item for one lesson. name is final and set only by the constructor; the other fields are
 * null or false until set.
 */
public class LessonItemModel extends EntityModel {

    private final String name;
    private Status status;
    private VideoType videoType;
    private String videoId;
    private boolean isPremium;
    private boolean isHighlight;

    public LessonItemModel(int lessonId, String name) {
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

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }
}
