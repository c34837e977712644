/*
 * Asks the category repository for the lessons of one category id and returns its Single
 * unchanged, adding no filtering, caching or error handling here.
 */
package com.garrino.cdr.domain.category.interactors;

import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.domain.lesson.Lesson;

import io.reactivex.Single;

import java.util.List;

public class GetLessonList {

	private final CategoryRepository categoryRepository;

	public GetLessonList(CategoryRepository groupRepository) {
		this.categoryRepository = groupRepository;
	}

	public Single<List<Lesson>> buildUseCaseSingle(int categoryId) {
		return categoryRepository.getLessonList(categoryId);
	}
}
