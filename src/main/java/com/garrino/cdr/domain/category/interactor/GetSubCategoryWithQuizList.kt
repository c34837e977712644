/*
 * Loads a category's subcategories with their quizzes for a user, handing each request to the
 * category repository and returning its Single untransformed.
 */
package com.garrino.cdr.domain.category.interactor

import com.garrino.cdr.domain.Select
import com.garrino.cdr.domain.category.Category
import com.garrino.cdr.domain.category.repository.CategoryRepository
import io.reactivex.rxjava3.core.Single

class GetSubCategoryWithQuizList(
    private val categoryRepository: CategoryRepository
) {
    fun buildUseCaseSingle(userId: Int, categoryId: Int): Single<List<Category>> {
        return categoryRepository.subCategoryWithQuizList(userId, categoryId)
    }

    /**
     * This overload also passes an array of category ids and a Select value, in the same order, to
     * the repository's four-argument query, which decides how they are used.
     */
    fun buildUseCaseSingle(
        userId: Int,
        categoryId: Int,
        categoryIdList: Array<Int>,
        select: Select
    ): Single<List<Category>> {
        return categoryRepository.subCategoryWithQuizList(
            userId,
            categoryId,
            categoryIdList,
            select
        )
    }
}
