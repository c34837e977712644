/*
 * Asks the category repository for the subcategories of one category id, with their lessons, and
 * returns the repository's Single without changing it.
 */
package com.garrino.cdr.domain.category.interactors;

import com.garrino.cdr.domain.category.Category;
import com.garrino.cdr.domain.category.repository.CategoryRepository;

import io.reactivex.Single;

import java.util.List;

public class GetSubCategoryWithLessonList {

	private final CategoryRepository categoryRepository;

	public GetSubCategoryWithLessonList(CategoryRepository groupRepository) {
		this.categoryRepository = groupRepository;
	}

	/**
	 * Any empty result or error comes straight from the repository.
	 */
	public Single<List<Category>> buildUseCaseSingle(int categoryId) {
		return categoryRepository.subCategoryWithLessonList(categoryId);
	}
}
