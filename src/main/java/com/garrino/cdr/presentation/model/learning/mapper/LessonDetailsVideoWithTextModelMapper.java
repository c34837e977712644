/*
 * Maps a Lesson into a LessonDetailsVideoWithTextModel in the same way as the text-only detail
 * mapper, but also carries the video id. Id and name are passed to the constructor. Status, video
 * id, content, sub-topic quiz id and premium flag are set afterwards. A null lesson throws
 * IllegalArgumentException.
 */
package com.garrino.cdr.presentation.model.learning.mapper;

import com.garrino.cdr.domain.lesson.Lesson;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoWithTextModel;

public class LessonDetailsVideoWithTextModelMapper extends EntityModelMapper<Lesson, LessonDetailsVideoWithTextModel> {

    @Override
    public LessonDetailsVideoWithTextModel transform(Lesson lesson) {
        if (lesson == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        LessonDetailsVideoWithTextModel lessonDetailsVideoModel = new LessonDetailsVideoWithTextModel(lesson.getId(), lesson.getName());
        lessonDetailsVideoModel.setStatus(lesson.getStatus());
        lessonDetailsVideoModel.setVideoId(lesson.getVideoId());
        lessonDetailsVideoModel.setContent(lesson.getContent());
        lessonDetailsVideoModel.setSubtopicQuizId(lesson.getSubtopicQuizId());
        lessonDetailsVideoModel.setPremium(lesson.isPremiumAccess());
        return lessonDetailsVideoModel;
    }

}
