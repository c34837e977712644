/*
 * Serves categories, lessons and quizzes for a user by reading from a CategoryDataStore and
 * mapping each result list to domain objects with the user id. Lesson and quiz lists first
 * download bookmarked data through a BookmarkDataStore, so the local read happens only after that
 * download finishes or fails. Category queries skip the bookmark step.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.bookmark.BookmarkHelper
import com.garrino.cdr.data.database.BookmarkDataStore
import com.garrino.cdr.data.database.CategoryDataStore
import com.garrino.cdr.data.mapper.categoryListMapper
import com.garrino.cdr.data.mapper.lessonListMapper
import com.garrino.cdr.data.mapper.quizListMapper
import com.garrino.cdr.domain.Select
import com.garrino.cdr.domain.category.Category
import com.garrino.cdr.domain.category.repository.CategoryRepository
import com.garrino.cdr.domain.lesson.Lesson
import com.garrino.cdr.domain.quiz.Quiz
import io.reactivex.rxjava3.core.Single

class CategoryDataRepository(bookmarkHelper: BookmarkHelper, context: Context, authManager: AuthManager):
    CategoryRepository {

    private val categoryDataStore = CategoryDataStore()
    private val bookmarkDataStore = BookmarkDataStore(bookmarkHelper, context, authManager)


    override fun subCategoryWithLessonList(userId: Int, categoryId: Int): Single<List<Category>> {
        return categoryDataStore.getSubCategoryWithLessonList(categoryId)
            .map { categoryListMapper(userId, it) }
    }

    override fun subCategoryWithQuizList(userId: Int, categoryId: Int): Single<List<Category>> {
        return categoryDataStore.getSubCategoryWithQuizList(categoryId)
            .map { categoryListMapper(userId, it) }
    }

    /**
     * Narrows the quiz subcategories with the id array and select value, both passed unchanged to
     * the store.
     */
    override fun subCategoryWithQuizList(userId: Int, categoryId: Int, categoryIdList: Array<Int>, select: Select): Single<List<Category>> {
        return categoryDataStore.getSubCategoryWithQuizList(categoryId, categoryIdList, select)
            .map { categoryListMapper(userId, it) }
    }

    override fun getLessonList(userId: Int, categoryId: Int): Single<List<Lesson>> {
        // onErrorComplete turns a failed download into completion, so andThen still runs the local
        // query. The store's Single is built here but subscribed only after the download ends.
        return bookmarkDataStore.downloadLessonsFromBookmark(userId).onErrorComplete()
            .andThen(categoryDataStore.getLessonList(categoryId))
            .map { lessonListMapper(userId, it) }
    }

    override fun getQuizList(userId: Int, categoryId: Int): Single<List<Quiz>> {
        // Same order and error handling as getLessonList, using the quiz download and
        // quizListMapper.
        return bookmarkDataStore.downloadQuizzesFromBookmark(userId).onErrorComplete()
            .andThen(categoryDataStore.getQuizList(categoryId))
            .map { quizListMapper(userId, it) }
    }
}
