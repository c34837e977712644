/*
 * Model for one lesson page, keyed by the lesson id, holding a name and a VideoType that start
 * null until set.
 */
package com.garrino.cdr.presentation.model.learning;

import com.garrino.cdr.domain.VideoType;

public class LessonPagerItemModel extends EntityModel {
    private VideoType videoType;
    private String name;

    public LessonPagerItemModel(int lessonId) {
        super(lessonId);
    }

    public VideoType getVideoType() { return videoType; }

    public void setVideoType(VideoType videoType) { this.videoType = videoType; }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
