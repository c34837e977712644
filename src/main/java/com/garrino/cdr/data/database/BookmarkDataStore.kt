/*
 * Synchronises a user's lesson statuses and quiz scores between local databases and a remote
 * service reached through BookmarkHelper. Each public entry point goes through
 * makeAuthenticatedCallOrComplete, which completes without doing anything when the user is not
 * connected or the device is offline. Otherwise it fetches an access token and retries once with a
 * refreshed token on TokenException. Uploads send pending local lessons and scores, then write
 * back the returned lesson statuses and attach the returned remote ids to the uploaded scores by
 * position. Downloads store lesson statuses with a sync timestamp and route each quiz by its type
 * to one of three quiz stores.
 */
package com.garrino.cdr.data.database

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.bookmark.BookmarkHelper
import com.garrino.bookmark.model.TokenException
import com.garrino.bookmark.model.lesson.BookmarkLesson
import com.garrino.bookmark.model.quiz.BookmarkQuiz
import com.garrino.bookmark.model.quiz.BookmarkQuizType
import com.garrino.bookmark.model.quiz.QuizProgress
import com.garrino.cdr.data.mapper.BookmarkMapper
import com.garrino.cdr.data.utils.isOnline
import com.garrino.data.R
import com.garrino.learning.core.data.CustomQuizDataBase
import com.garrino.learning.core.data.GeneratedQuizDataBase
import com.garrino.learning.core.data.LessonDataBase
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.ScoreDataBase
import com.garrino.learning.core.data.UserEntityDataBase
import com.garrino.learning.core.data.common.Status
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxSingle

class BookmarkDataStore(
    private val bookmarkHelper: BookmarkHelper,
    private val context: Context,
    private val authManager: AuthManager
) {

    /**
     * The timestamp is taken before authentication, so saved lessons record when the sync was
     * requested. Each branch swallows its own error with onErrorComplete, so a failing upload does
     * not stop either download from finishing.
     */
    fun syncLessonsAndQuizzes(userId: Int) = System.currentTimeMillis().let { callTimestamp ->
        makeAuthenticatedCallOrComplete { authToken ->
            Completable.merge(
                listOf(
                    uploadLessonsAndQuizzesOnBookmark(authToken, userId).onErrorComplete(),
                    downloadLessonsFromBookmark(authToken, userId, callTimestamp).onErrorComplete(),
                    downloadQuizzesFromBookmark(authToken, userId).onErrorComplete()
                )
            )
        }
    }

    fun uploadLessonsAndQuizzesOnBookmark(userId: Int) =
        makeAuthenticatedCallOrComplete { authToken ->
            uploadLessonsAndQuizzesOnBookmark(authToken, userId)
        }

    /**
     * The score list is kept in a variable so its entries can be matched against the response once
     * the upload returns.
     */
    private fun uploadLessonsAndQuizzesOnBookmark(oAuth2Token: String, userId: Int): Completable =
        UserEntityDataBase("france").let { entityDataBase ->
            val lessonListToUpload =
                entityDataBase.lessonsToUploadOnBookmark.map {
                    BookmarkMapper.mapLessonToUpload(
                        it,
                        userId
                    )
                }
            val scoreListToUpload = entityDataBase.scoresToUploadOnBookmark
            val quizListToUpload = scoreListToUpload.map { BookmarkMapper.mapQuizToUpload(it, userId) }
            // All lessons written from this response share this single timestamp, captured before
            // the network call.
            val callTimestamp = System.currentTimeMillis()
            bookmarkHelper.uploadLessonsAndQuizzes(oAuth2Token, lessonListToUpload, quizListToUpload)
                .flatMapCompletable { lessonAndQuizListResult ->
                    saveLessonList(
                        userId,
                        lessonAndQuizListResult.downloadedLessonList,
                        callTimestamp
                    )
                    // Ids are matched by index: the first returned quiz's bookmarkId goes to the
                    // first uploaded score, and so on.
                    setBookmarkIdToScoreList(
                        scoreListToUpload,
                        lessonAndQuizListResult.downloadedQuizList
                    )
                    // The saves above are synchronous, so completion is only signalled after they
                    // have run.
                    Completable.complete()
                }
        }

    fun downloadLessonsFromBookmark(userId: Int) = System.currentTimeMillis().let { callTimestamp ->
        makeAuthenticatedCallOrComplete { authToken ->
            downloadLessonsFromBookmark(authToken, userId, callTimestamp)
        }
    }

    private fun downloadLessonsFromBookmark(
        oAuth2Token: String,
        userId: Int,
        timestamp: Long
    ): Completable =
        bookmarkHelper.downloadLessonList(oAuth2Token)
            .doOnSuccess { saveLessonList(userId, it, timestamp) }
            .ignoreElement()

    fun downloadQuizzesFromBookmark(userId: Int) = makeAuthenticatedCallOrComplete { authToken ->
        downloadQuizzesFromBookmark(authToken, userId)
    }

    private fun downloadQuizzesFromBookmark(
        oAuth2Token: String,
        userId: Int
    ): Completable =
        bookmarkHelper.downloadQuizList(oAuth2Token)
            .doOnSuccess { saveQuizList(userId, it) }
            .ignoreElement()

    fun resetLastSyncTimestamps() {
        bookmarkHelper.resetLastSyncTimestamps()
    }

    /**
     * The connection and online checks run when this method is called, not when the result is
     * subscribed. When offline it returns Completable.complete() and never invokes call. A null
     * token fails with a localized IllegalStateException.
     */
    private fun makeAuthenticatedCallOrComplete(call: (String) -> Completable): Completable =
        if (authManager.isConnected() && isOnline(context)) {
            rxSingle {
                authManager.getToken() ?: throw IllegalStateException(context.getString(R.string.error_not_authenticated))
            }
                .flatMapCompletable { token -> call.invoke(token.accessToken) }
                .onErrorResumeNext { error ->
                    if (error is TokenException) {
                        // The call is retried only once. If the retried call or the refresh fails,
                        // including with another TokenException, that error is passed downstream.
                        rxSingle {
                            authManager.refreshToken() ?: throw IllegalStateException(context.getString(
                                R.string.error_not_authenticated))
                        }.flatMapCompletable { token -> call.invoke(token.accessToken) }
                    } else {
                        // Errors other than TokenException are passed through unchanged, without a
                        // retry.
                        Completable.error(error)
                    }
                }
        } else {
            Completable.complete()
        }

    private fun setBookmarkIdToScoreList(
        scoreList: List<ScoreDataBase>,
        bookmarkQuizList: List<BookmarkQuiz>
    ) {
        // If the sizes differ, no ids are assigned at all. For example, with 3 scores uploaded and
        // 2 quizzes returned, every score is left unchanged.
        if (bookmarkQuizList.size == scoreList.size) {
            bookmarkQuizList.forEachIndexed { index, bookmarkQuiz ->
                scoreList[index].bookmarkId = bookmarkQuiz.bookmarkId
            }
        }
    }

    private fun saveLessonList(userId: Int, lessonList: List<BookmarkLesson>, callTimestamp: Long) {
        lessonList.forEach {
            // One LessonDataBase is opened per returned lesson, keyed by its learningId. The same
            // userId is used for both writes.
            LessonDataBase(it.learningId).let { lessonDataBase ->
                lessonDataBase.setStatus(userId, BookmarkMapper.mapLearningStatus(it.progress))
                lessonDataBase.setLastBookmarkSyncTimestamp(userId, callTimestamp)
            }
        }
    }

    private fun saveQuizList(userId: Int, quizList: List<BookmarkQuiz>) {
        quizList.forEach {
            // Quiz types other than these three are skipped.
            when (it.type) {
                BookmarkQuizType.STANDARD -> saveStoredQuiz(userId, it)
                BookmarkQuizType.MOCK_EXAM -> saveGeneratedQuiz(userId, it)
                BookmarkQuizType.SUDDEN_DEATH -> saveCustomQuiz(userId, it)
                else -> {
                }
            }
        }
    }

    private fun saveStoredQuiz(userId: Int, bookmarkQuiz: BookmarkQuiz) =
        QuizDataBase(bookmarkQuiz.learningId).let {
            // Any IllegalStateException thrown in this block, including one from the
            // getColumn("id") probe, abandons the rest of this quiz's save without reporting an
            // error.
            try {
                it.getColumn("id")
                val lastScore = it.getLastScore(userId)
                if (lastScore != null) {
                    // If lastscore is lesser than bookmark quiz (1000 because lastscore has a timestamp
                    // in second and bookmark quiz in millis)
                    if (lastScore.bookmarkId != bookmarkQuiz.bookmarkId && lastScore.createdAt * 1000L < bookmarkQuiz.createdAt) {
                        // Delete all question response infos
                        it.deleteCurrentState(userId)
                    }
                }
                // The status is only ever raised to END here, never lowered. A quiz that is
                // already at or past END is left as it is.
                if (bookmarkQuiz.progress == QuizProgress.DONE && it.getStatus(userId) < Status.END) {
                    it.setStatus(userId, Status.END)
                }
                // The downloaded score is added whether or not the current state was reset above.
                it.addScore(
                    userId,
                    bookmarkQuiz.score,
                    bookmarkQuiz.bookmarkId,
                    bookmarkQuiz.createdAt
                )
            } catch (e: IllegalStateException) {
            }
        }

    private fun saveGeneratedQuiz(userId: Int, bookmarkQuiz: BookmarkQuiz) =
        GeneratedQuizDataBase(bookmarkQuiz.learningId).let {
            // Unlike saveStoredQuiz, this store does not compare bookmarkId and has no try/catch,
            // so exceptions propagate to the download Completable. Example: a lastScore.createdAt
            // of 1700 s becomes 1,700,000 ms, and a bookmark createdAt of 1,700,500 ms is later,
            // so the state is deleted.
            val lastScore = it.getLastScore(userId)
            if (lastScore != null) {
                // If lastscore is lesser than bookmark quiz (1000 because lastscore has a timestamp
                // in second and bookmark quiz in millis)
                if (lastScore.createdAt * 1000L < bookmarkQuiz.createdAt) {
                    // Delete all question response infos
                    it.deleteCurrentState(userId)
                }
            }
            if (bookmarkQuiz.progress == QuizProgress.DONE && it.getStatus(userId) < Status.END) {
                it.setStatus(userId, Status.END)
            }
            it.addScore(
                userId,
                bookmarkQuiz.score,
                bookmarkQuiz.bookmarkId,
                bookmarkQuiz.createdAt
            )
        }

    private fun saveCustomQuiz(userId: Int, bookmarkQuiz: BookmarkQuiz) =
        CustomQuizDataBase(bookmarkQuiz.learningId).let {
            // The logic matches saveGeneratedQuiz but uses the custom quiz store. An equal
            // timestamp, for example 1,700,000 ms on both sides, keeps the current state because
            // the comparison is strict.
            val lastScore = it.getLastScore(userId)
            if (lastScore != null) {
                // If lastscore is lesser than bookmark quiz (1000 because lastscore has a timestamp
                // in second and bookmark quiz in millis)
                if (lastScore.createdAt * 1000L < bookmarkQuiz.createdAt) {
                    // Delete all question response infos
                    it.deleteCurrentState(userId)
                }
            }
            if (bookmarkQuiz.progress == QuizProgress.DONE && it.getStatus(userId) < Status.END) {
                it.setStatus(userId, Status.END)
            }
            it.addScore(
                userId,
                bookmarkQuiz.score,
                bookmarkQuiz.bookmarkId,
                bookmarkQuiz.createdAt
            )
        }
}
