/*
 * Builds Category summaries for one user from stored categories. Each summary combines deep
 * lesson, quiz and sub-category counts with how many of them the user has finished. Premium
 * quizzes are counted by walking the sub-category tree recursively and collecting them into a set.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.domain.category.Category
import com.garrino.learning.core.data.CategoryDataBase
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.common.Status

/**
 * The output keeps the input order with one Category per entry, and an empty input gives an empty
 * list.
 */
fun categoryListMapper(userId: Int, categoryDataBase: List<CategoryDataBase>): List<Category> {
    val categoriesList = mutableListOf<Category>()
    categoryDataBase.forEach {
        categoriesList.add(categoryMapper(userId, it))
    }
    return categoriesList
}

private fun categoryMapper(userId: Int, categoryDataBase: CategoryDataBase): Category {
    val images = categoryDataBase.images
    // Read and finished counts both use Status.END for this user, and imageId is the first image's
    // okulusId, or an empty string when there are no images.
    return Category(
        id = categoryDataBase.id,
        name = categoryDataBase.name,
        nbLesson = categoryDataBase.nbLessonDeep,
        nbLessonRead = categoryDataBase.getNbLessonsStatus(userId, Status.END),
        nbQuizzes = categoryDataBase.nbQuizDeep,
        nbQuizzesEnd = categoryDataBase.getNbQuizzesStatus(userId, Status.END),
        nbQuizzesPremium = getNbQuizzesPremium(categoryDataBase),
        nbSubCategories = categoryDataBase.nbChildDeep,
        imageId = if (images.isNotEmpty()) images[0].okulusId else ""
    )
}

private fun getNbQuizzesPremium(categoryDataBaseEntity: CategoryDataBase): Int =
    getQuizPremiumSet(categoryDataBaseEntity).size


/**
 * Sub-categories are visited before the category's own quizzes. The set keeps a quiz found at
 * several levels only once, so the premium count can be lower than the sum of the per-level
 * counts.
 */
private fun getQuizPremiumSet(categoryDataBase: CategoryDataBase) : Set<QuizDataBase> {
    val quizPremiumSet = mutableSetOf<QuizDataBase>()

    // Récupère la liste des quiz premium des sous-catégories
    categoryDataBase.subCategories.forEach { subCategoryEntity ->
        quizPremiumSet.addAll(getQuizPremiumSet(subCategoryEntity))
    }

    // Ajoute les quiz premium de la catégorie elle-même
    categoryDataBase.quizzes.forEach { quizDataBase ->
        if (isPremiumAccessQuiz(quizDataBase)) quizPremiumSet.add(quizDataBase)
    }

    return quizPremiumSet
}
