/*
 * Fetches a user's lessons for one category by passing both ids unchanged to the category
 * repository and returning its Single.
 */
package com.garrino.cdr.domain.category.interactor

import com.garrino.cdr.domain.category.repository.CategoryRepository
import com.garrino.cdr.domain.lesson.Lesson
import io.reactivex.rxjava3.core.Single

class GetLessonList(private val categoryRepository: CategoryRepository) {
    fun buildUseCaseSingle(userId: Int, categoryId: Int): Single<List<Lesson>> {
        return categoryRepository.getLessonList(userId, categoryId)
    }
}
