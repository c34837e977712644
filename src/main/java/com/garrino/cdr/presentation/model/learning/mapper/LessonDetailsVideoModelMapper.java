/*
 * Maps a domain Lesson to the LessonDetailsVideoModel shown on the lesson video screen. The id and
 * name are fixed at construction, and the status and video id are set afterwards.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoModel;

public class LessonDetailsVideoModelMapper extends EntityModelMapper<Lesson, LessonDetailsVideoModel> {
    @Override
    public LessonDetailsVideoModel transform(Lesson lesson) {
        // A null lesson throws IllegalArgumentException rather than yielding a partial model.
        if (lesson == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        LessonDetailsVideoModel lessonDetailsVideoModel = new LessonDetailsVideoModel(lesson.getId(), lesson.getName());

        lessonDetailsVideoModel.setStatus(lesson.getStatus());
        lessonDetailsVideoModel.setVideoId(lesson.getVideoId());

        return lessonDetailsVideoModel;
    }
}
