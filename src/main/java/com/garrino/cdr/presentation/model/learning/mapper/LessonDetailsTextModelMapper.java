/*
 * Maps a Lesson into a LessonDetailsTextModel after a null check. Id and name go through the
 * constructor, and content, status, sub-topic quiz id and premium flag are copied by setters. Each
 * value passes through unchanged.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.LessonDetailsTextModel;

public class LessonDetailsTextModelMapper extends EntityModelMapper<Lesson, LessonDetailsTextModel> {

    @Override
    public LessonDetailsTextModel transform(Lesson lesson) {
        if (lesson == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        LessonDetailsTextModel lessonDetailsTextModel = new LessonDetailsTextModel(lesson.getId(), lesson.getName());
        lessonDetailsTextModel.setContent(lesson.getContent());
        lessonDetailsTextModel.setStatus(lesson.getStatus());
        lessonDetailsTextModel.setSubtopicQuizId(lesson.getSubtopicQuizId());
        // The lesson's isPremiumAccess value becomes the model's premium flag.
        lessonDetailsTextModel.setPremium(lesson.isPremiumAccess());
        return lessonDetailsTextModel;
    }

}
