/*
 * Declares the category queries that the interactors in this package delegate to, each returning
 * an RxJava Single that emits one list for a user and a category.
 */
package com.garrino.cdr.domain.category.repository

import com.garrino.cdr.domain.Select
import com.garrino.cdr.domain.category.Category
import com.garrino.cdr.domain.lesson.Lesson
import com.garrino.cdr.domain.quiz.Quiz
import io.reactivex.rxjava3.core.Single

interface CategoryRepository {
    fun subCategoryWithQuizList(
        userId: Int,
        categoryId: Int
    ): Single<List<Category>>

    /**
     * This overload adds a category id array and a Select value beside the user and category ids.
     */
    fun subCategoryWithQuizList(
        userId: Int,
        categoryId: Int,
        categoryIdList: Array<Int>,
        select: Select
    ): Single<List<Category>>

    fun subCategoryWithLessonList(
        userId: Int,
        categoryId: Int
    ): Single<List<Category>>

    fun getLessonList(userId: Int, categoryId: Int): Single<List<Lesson>>

    fun getQuizList(userId: Int, categoryId: Int): Single<List<Quiz>>
}
