/*
 * Reads a single lesson for a user and records lesson status, mapping store results to the domain
 * Lesson with the user id. Saving a status is chained with an upload of bookmarked lessons and
 * quizzes.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.bookmark.BookmarkHelper
import com.garrino.cdr.data.database.BookmarkDataStore
import com.garrino.cdr.data.database.LessonDataStore
import com.garrino.cdr.data.mapper.lessonMapper
import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.lesson.Lesson
import com.garrino.cdr.domain.lesson.repository.LessonRepository
import io.reactivex.rxjava3.core.Single

class LessonDataRepository(bookmarkHelper: BookmarkHelper, context: Context, authManager: AuthManager):
    LessonRepository {

    private val lessonDataStore = LessonDataStore()
    private val bookmarkDataStore = BookmarkDataStore(bookmarkHelper, context, authManager)


    override fun getLesson(userId: Int, lessonId: Int): Single<Lesson> {
        return lessonDataStore.getLesson(lessonId)
            .map { lessonMapper(userId, it) }
    }

    override fun setStatus(userId: Int, lessonId: Int, status: Status): Single<Boolean> {
        // The upload starts only after the store emits. onErrorComplete swallows an upload
        // failure, and toSingle re-emits the store's result, so the returned Boolean reflects only
        // the local write.
        return lessonDataStore.status(userId, lessonId, status)
            .flatMap { success ->
                bookmarkDataStore.uploadLessonsAndQuizzesOnBookmark(userId)
                    .onErrorComplete()
                    .toSingle { success }
            }
    }
}
