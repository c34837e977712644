/*
 * Contract for a data-loading screen that renders either one category with its quizzes or a whole
 * collection of such categories at once.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.learning.CategoryWithQuizItemModel;

import java.util.Collection;

public interface SubCategoryWithQuizListView extends LoadDataView {

	void renderCategoryWithQuiz(CategoryWithQuizItemModel categoryWithQuizItemModel);

	void renderSubCategoryWithQuiz(Collection<CategoryWithQuizItemModel> categoryWithQuizItemModelCollection);
}
