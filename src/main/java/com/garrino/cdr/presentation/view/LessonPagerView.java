package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.LessonPagerItemModel;

import java.util.Collection;

/**
 * Pager variant of the lesson list; unlike LessonListView it takes no end-of-pagination flag.
 */
public interface LessonPagerView  extends LoadDataView {
    /**
     * Render a lesson list in the UI.
     *
     * @param lessonModelCollection The collection of {@link LessonPagerItemModel} that will be shown.
     */
    void renderLessonList(Collection<LessonPagerItemModel> lessonModelCollection);

}
