/*
 * Maps a Lesson to a LessonItemModel holding id, name, status, video type, video id, premium flag
 * and highlight flag, each copied unchanged. Null input throws IllegalArgumentException rather
 * than producing an empty item.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.LessonItemModel;

public class LessonItemModelMapper extends EntityModelMapper<Lesson, LessonItemModel> {

    @Override
    public LessonItemModel transform(Lesson lesson) {
        if (lesson == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        LessonItemModel lessonItemModel = new LessonItemModel(lesson.getId(), lesson.getName());
        lessonItemModel.setStatus(lesson.getStatus());
        // Unlike the detail mappers, this one carries the video type and the highlight flag, and
        // leaves out the content.
        lessonItemModel.setVideoType(lesson.getVideoType());
        lessonItemModel.setVideoId(lesson.getVideoId());
        lessonItemModel.setPremium(lesson.isPremiumAccess());
        lessonItemModel.setHighlight(lesson.isHighlight());
        return lessonItemModel;
    }

}
