package com.garrino.cdr.presentation.model.learning;

/**
 * The older name of the video lesson model: the same lesson details as LessonDetailsVideoWithTextModel.
 */
public class LessonDetailsVideoModel extends LessonDetailsVideoWithTextModel {

    public LessonDetailsVideoModel(int lessonId, String name) {
        super(lessonId, name);
    }
}
