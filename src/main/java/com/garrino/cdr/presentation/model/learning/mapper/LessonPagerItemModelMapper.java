/*
 * Builds a LessonPagerItemModel from a Lesson using only its id, video type and name. This is a
 * narrower projection than the list-item or detail mappers. Null input throws
 * IllegalArgumentException.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.LessonPagerItemModel;

public class LessonPagerItemModelMapper extends EntityModelMapper<Lesson, LessonPagerItemModel> {

    @Override
    public LessonPagerItemModel transform(Lesson lesson) {
        if (lesson == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // The name is set by a setter here, whereas the other lesson mappers pass it to the
        // constructor.
        LessonPagerItemModel lessonItemModel = new LessonPagerItemModel(lesson.getId());
        lessonItemModel.setVideoType(lesson.getVideoType());
        lessonItemModel.setName(lesson.getName());
        return lessonItemModel;
    }

}
