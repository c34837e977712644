/*
 * Wraps queries on a category's children as RxJava Singles. Each method builds a CategoryDataBase
 * for the given id when the Single is subscribed to. It reads sub-categories, lessons or quizzes
 * from that object and emits the list. Nothing is cached here, so every subscription runs the
 * query again. The work runs on whatever thread subscribes unless the caller picks a scheduler.
 */
package com.garrino.cdr.data.database

import com.garrino.cdr.domain.Select
import com.garrino.learning.core.data.CategoryDataBase
import com.garrino.learning.core.data.LessonDataBase
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.common.Filter
import com.garrino.learning.core.data.common.Ordering

import io.reactivex.rxjava3.core.Single

class CategoryDataStore {
    fun getSubCategoryWithLessonList(
        categoryId: Int
    ): Single<List<CategoryDataBase>> {
        // The lambda runs once per subscription, not when the method is called, so building the
        // Single does no work until something subscribes. An exception thrown by the query reaches
        // the subscriber through onError.
        return Single.create {
            val categoryDataBase = CategoryDataBase(categoryId)
            val subCategoryList = categoryDataBase.getSubCategories(
                Ordering.ASC,
                Filter.LESSON
            )

            // Skips emitting when the subscriber has already disposed, which can happen while the
            // query is still running.
            if (!it.isDisposed) {
                it.onSuccess(subCategoryList)
            }
        }
    }

    fun getSubCategoryWithQuizList(
        categoryId: Int
    ): Single<List<CategoryDataBase>> {
        return Single.create {
            val categoryDataBase = CategoryDataBase(categoryId)
            // Same query as the lesson variant above; only the Filter differs, so both return
            // sub-categories in ascending order.
            val subCategoryList = categoryDataBase.getSubCategories(
                Ordering.ASC,
                Filter.QUIZ
            )

            if (!it.isDisposed) {
                it.onSuccess(subCategoryList)
            }
        }
    }

    /**
     * Overload of the quiz query that also passes the ids in categoriesId, with select turned into
     * the library's IN or NOT_IN.
     */
    fun getSubCategoryWithQuizList(
        categoryId: Int,
        categoriesId: Array<Int>,
        select: Select
    ): Single<List<CategoryDataBase>> {
        return Single.create {
            val categoryDataBase = CategoryDataBase(categoryId)
            // Translates the domain Select into the library Select of the same name. The when is
            // exhaustive, so adding a domain value will not compile until it gets a branch here.
            val selectDataBase = when (select) {
                Select.IN -> com.garrino.learning.core.data.common.Select.IN
                Select.NOT_IN -> com.garrino.learning.core.data.common.Select.NOT_IN
            }
            val subCategoryList = categoryDataBase.getSubCategories(
                Ordering.ASC,
                Filter.QUIZ,
                categoriesId,
                selectDataBase
            )

            if (!it.isDisposed) {
                it.onSuccess(subCategoryList)
            }
        }
    }

    fun getLessonList(
        categoryId: Int
    ): Single<List<LessonDataBase>> {
        return Single.create {
            val categoryDataBase = CategoryDataBase(categoryId)
            // Unlike the sub-category queries, this reads the lessons property of the category
            // itself, with no ordering or filter argument.
            val lessonList = categoryDataBase.lessons

            if (!it.isDisposed) {
                it.onSuccess(lessonList)
            }
        }
    }

    fun getQuizList(
        categoryId: Int
    ): Single<List<QuizDataBase>> {
        return Single.create {
            val categoryDataBase = CategoryDataBase(categoryId)
            val quizList = categoryDataBase.quizzes

            if (!it.isDisposed) {
                it.onSuccess(quizList)
            }
        }
    }
}
