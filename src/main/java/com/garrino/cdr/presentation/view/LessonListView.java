package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.LessonItemModel;

import java.util.Collection;

public interface LessonListView extends LoadDataView {
    /**
     * Render a lesson list in the UI.
     *
     * @param lessonModelCollection The collection of {@link LessonItemModel} that will be shown.
     * @param isComplete True end of pagination
     */
    void renderLessonList(Collection<LessonItemModel> lessonModelCollection, Boolean isComplete);
    /**
     * Shows a single lesson on its own, apart from the paginated list rendering above.
     */
    void renderLesson(LessonItemModel lessonItemModel);
}
