/*
 * Asks the category repository for the subcategories of one category id, with their quizzes, and
 * passes the repository's Single straight through.
 */
package com.garrino.cdr.domain.category.interactors;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.learning.core.data.common.Select;

import io.reactivex.Single;

import java.util.List;

public class GetSubCategoryWithQuizList {

	private final CategoryRepository categoryRepository;

	public GetSubCategoryWithQuizList(CategoryRepository groupRepository) {
		this.categoryRepository = groupRepository;
	}

	public Single<List<Category>> buildUseCaseSingle(int categoryId) {
		return categoryRepository.subCategoryWithQuizList(categoryId);
	}

	/**
	 * The quiz ids and the Select value reach the repository untouched; how they narrow the result
	 * is decided there, not here.
	 */
	public Single<List<Category>> buildUseCaseSingle(int categoryId, Integer[] quizIds, Select quizListSelect) {
		return categoryRepository.subCategoryWithQuizList(categoryId, quizIds, quizListSelect);
	}
}
