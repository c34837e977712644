/*
 * Asks the category repository for the quizzes of one category id and returns its Single as is,
 * with no filtering or error handling here.
 */
package com.garrino.cdr.domain.category.interactors;

import com.garrino.cdr.domain.category.repository.CategoryRepository;
import com.garrino.cdr.domain.quiz.Quiz;

import io.reactivex.Single;

import java.util.List;

public class GetQuizList {

	private final CategoryRepository categoryRepository;

	public GetQuizList(CategoryRepository groupRepository) {
		this.categoryRepository = groupRepository;
	}

	public Single<List<Quiz>> buildUseCaseSingle(int categoryId) {
		return categoryRepository.getQuizList(categoryId);
	}
}
