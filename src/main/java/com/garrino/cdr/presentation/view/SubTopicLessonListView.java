package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.SubTopicLessonItemModel;

import java.util.Collection;

/**
 * Subtopic lesson list view; isComplete is a boxed Boolean here, so implementations may receive
 * null.
 */
public interface SubTopicLessonListView extends LoadDataView {
    /**
     * Render a lesson list in the UI.
     *
     * @param lessonModelCollection The collection of {@link SubTopicLessonItemModel} that will be shown.
     * @param isComplete True end of pagination
     */
    void renderSubTopicLessonList(Collection<SubTopicLessonItemModel> lessonModelCollection, Boolean isComplete);
    void renderSubTopicLesson(SubTopicLessonItemModel subTopicLessonItemModel);
}
