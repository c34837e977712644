/*
 * Wraps a BookmarkService built from the constructor settings and adds incremental sync. Each
 * download sends the time of the last successful download, read from SharedPref, and stores a new
 * time only when the request succeeds. Lesson and quiz uploads run as two Singles merged into one
 * UploadResult. Resetting sets both stored times to zero.
 */
package com.garrino.bookmark

import android.content.Context

import com.garrino.bookmark.internal.BookmarkService
import com.garrino.bookmark.internal.SharedPref
import com.garrino.bookmark.model.BookmarkApiUrl
import com.garrino.bookmark.model.UploadResult
import com.garrino.bookmark.model.lesson.BookmarkLesson
import com.garrino.bookmark.model.lesson.LessonToUpload
import com.garrino.bookmark.model.quiz.BookmarkQuiz
import com.garrino.bookmark.model.quiz.QuizToUpload

import io.reactivex.rxjava3.core.Single

import java.util.Date

class BookmarkHelper(
    apiUrl: BookmarkApiUrl,
    isDebug: Boolean,
    app: String,
    appVersion: String,
    private val context: Context
) {
    private val bookmarkService: BookmarkService =
        BookmarkService(
            apiUrl,
            app,
            appVersion,
            isDebug
        )

    fun downloadLessonList(
        authToken: String,
    ): Single<List<BookmarkLesson>> {
        // Taken when the Single is built, before the request runs, and this earlier time becomes
        // the next lastSyncTime. Reading SharedPref also happens here, at call time, not at
        // subscription.
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeMillis = SharedPref.getLastSuccessfulLessonDownloadTimestamp(context)

        return bookmarkService.downloadLessonList(
            authToken,
            lastSyncTime = Date(lastTimeMillis)
        )
            .doOnSuccess {
                // Runs only on success, so a failed download keeps the old timestamp and the next
                // call asks from the same point.
                SharedPref.setLastSuccessfulLessonDownloadTimestamp(context, currentTimeMillis)
            }
    }

    fun downloadQuizList(
        authToken: String,
    ): Single<List<BookmarkQuiz>> {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeMillis = SharedPref.getLastSuccessfulQuizDownloadTimestamp(context)

        return bookmarkService.downloadQuizList(
            authToken,
            lastSyncTime = Date(lastTimeMillis)
        )
            .doOnSuccess {
                SharedPref.setLastSuccessfulQuizDownloadTimestamp(context, currentTimeMillis)
            }
    }

    fun uploadLessonsAndQuizzes(
        authToken: String,
        lessonListToUpload: List<LessonToUpload>,
        quizListToUpload: List<QuizToUpload>
    ): Single<UploadResult> {
        // An empty list skips the network call and yields an empty list for that half.
        val lessonSingle = if(lessonListToUpload.isEmpty()) {
            Single.just(emptyList())
        }
        else {
            bookmarkService.uploadLessonList(
                authToken,
                lessonListToUpload
            )
        }

        val quizSingle = if(quizListToUpload.isEmpty()) {
            Single.just(emptyList())
        }
        else {
            bookmarkService.uploadQuizList(
                authToken,
                quizListToUpload
            )
        }

        // zipWith emits once both Singles succeed; if either fails, the combined Single fails with
        // no partial result.
        return lessonSingle.zipWith(quizSingle) { lessons, quizzes ->
            UploadResult(
                lessons,
                quizzes
            )
        }
    }

    /**
     * The next downloads then send Date(0), the epoch, as lastSyncTime.
     */
    fun resetLastSyncTimestamps() {
        SharedPref.setLastSuccessfulLessonDownloadTimestamp(context, 0)
        SharedPref.setLastSuccessfulQuizDownloadTimestamp(context, 0)
    }
}
