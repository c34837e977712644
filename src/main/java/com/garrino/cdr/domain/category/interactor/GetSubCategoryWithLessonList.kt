/*
 * Loads a category's subcategories with their lessons for a user by forwarding both ids to the
 * repository and returning its Single unchanged.
 */
package com.garrino.cdr.domain.category.interactor

import com.garrino.cdr.domain.category.Category
import com.garrino.cdr.domain.category.repository.CategoryRepository
import io.reactivex.rxjava3.core.Single

class GetSubCategoryWithLessonList(
    private val categoryRepository: CategoryRepository
) {

    fun buildUseCaseSingle(userId: Int, id: Int): Single<List<Category>> {
        return categoryRepository.subCategoryWithLessonList(userId, id)
    }
}
