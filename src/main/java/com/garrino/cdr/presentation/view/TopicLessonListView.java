package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.TopicLessonItemModel;

import java.util.Collection;

public interface TopicLessonListView extends LoadDataView {
    /**
     * Render a lesson list in the UI.
     *
     * @param lessonModelCollection The collection of {@link TopicLessonItemModel} that will be shown.
     * @param isComplete  True end of pagination
     */
    void renderTopicLessonList(Collection<TopicLessonItemModel> lessonModelCollection, boolean isComplete);
    /**
     * Renders one topic lesson by itself, apart from the paginated list whose isComplete is a
     * primitive boolean.
     */
    void renderTopicLesson(TopicLessonItemModel lessonItemModel);
}
