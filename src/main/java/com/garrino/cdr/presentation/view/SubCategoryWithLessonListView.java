/*
 * Contract for a data-loading screen that renders either one category with its lessons or a whole
 * collection of such categories at once.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.CategoryWithLessonItemModel;

import java.util.Collection;

public interface SubCategoryWithLessonListView extends LoadDataView {

	void renderCategoryWithLesson(CategoryWithLessonItemModel categoryWithLessonItemModel);

	void renderSubCategoryWithLessonList(Collection<CategoryWithLessonItemModel> categoryWithLessonItemModelCollection);
}
