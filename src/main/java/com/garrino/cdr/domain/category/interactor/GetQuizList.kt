/*
 * Fetches a user's quizzes for one category; the parameter named id goes to the repository's
 * categoryId slot, and the Single comes back unchanged.
 */
package com.garrino.cdr.domain.category.interactor

import com.garrino.cdr.domain.category.repository.CategoryRepository
import com.garrino.cdr.domain.quiz.Quiz
import io.reactivex.rxjava3.core.Single

class GetQuizList(private val categoryRepository: CategoryRepository) {
    fun buildUseCaseSingle(userId: Int, id: Int): Single<List<Quiz>> {
        return categoryRepository.getQuizList(userId, id)
    }
}
