/*
 * Exposes quiz reads and per-user quiz state updates from the learning core as RxJava Singles.
 * Each method builds a fresh QuizDataBase from the quiz id inside the subscription, makes its core
 * call and emits the result. Nothing is cached, so resubscribing repeats the work, writes
 * included.
 */
package com.garrino.cdr.data.database

import com.garrino.learning.core.data.MediaDataBase
import com.garrino.learning.core.data.QuestionDataBase
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.common.Status
import io.reactivex.rxjava3.core.Single

class QuizDataStore {
    fun getQuestionList(quizId: Int): Single<List<QuestionDataBase>> {

        // The body runs on whatever scheduler the caller subscribes on. Once the subscriber has
        // disposed, the query still runs but its result is not emitted.
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            val list = quiz.questions
            if (!emitter.isDisposed) {
                emitter.onSuccess(list)
            }
        }
    }

    fun getQuiz(quizId: Int): Single<QuizDataBase> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            if (!emitter.isDisposed) {
                emitter.onSuccess(quiz)
            }
        }
    }

    fun statusEnd(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            val result = quiz.setStatus(userId, Status.END)
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }

    fun setCurrentQuestionId(userId: Int, quizId: Int, questionId: Int): Single<Boolean> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            val result = quiz.setCurrentQuestionId(userId, questionId)
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }

    fun deleteCurrentState(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            val result = quiz.deleteCurrentState(userId)
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }

    fun addScore(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            // The value stored is the one read in this same subscription, so it reflects the
            // user's quiz state at the moment of subscribing.
            val score = quiz.getCurrentScore(userId)
            val result = quiz.addScore(userId, score)
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }

    fun getMediaDownloadList(quizId: Int): Single<Set<MediaDataBase>> {
        return Single.create { emitter ->
            val quiz = QuizDataBase(quizId)
            // No filter is taken from the caller: every call asks for media matching the string
            // form of MimeType.ALL and emits the set as returned.
            val list = quiz.getMediasForDownload(MediaDataBase.getStringFromMimeType(MediaDataBase.MimeType.ALL))
            if (!emitter.isDisposed) {
                emitter.onSuccess(list)
            }
        }
    }
}
