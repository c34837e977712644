/*
 * Exposes a generated quiz as RxJava Singles. Every method constructs GeneratedQuizDataBase from
 * the quiz id at subscription time. It emits either the object itself, its question list, or the
 * Boolean result of a per-user update. The updates match those of the custom quiz store: current
 * question, end status, clearing saved state and saving the score. No state is shared between
 * calls.
 */
package com.garrino.cdr.data.database

import com.garrino.learning.core.data.GeneratedQuizDataBase
import com.garrino.learning.core.data.QuestionDataBase
import com.garrino.learning.core.data.common.Status

import io.reactivex.rxjava3.core.Single

class GeneratedQuizDataStore {
    /**
     * The questions drawn for the user; the list holds no null entries.
     */
    fun getQuestionList(userId: Int, generatedQuizId: Int): Single<List<QuestionDataBase>> {
        // Unlike the custom quiz, no category ids are computed here; only userId and the flag true
        // are passed to getQuestionsSelected.
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)

            val questionList: List<QuestionDataBase> = generatedQuiz.getQuestionsSelected(
                userId,
                true
            )

            if (!it.isDisposed) {
                it.onSuccess(questionList)
            }
        }
    }

    /**
     * Emits the newly built object itself, so callers read its data after subscribing; one object
     * is created per subscriber.
     */
    fun getGeneratedQuiz(generatedQuizId: Int): Single<GeneratedQuizDataBase> {
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)

            if (!it.isDisposed) {
                it.onSuccess(generatedQuiz)
            }
        }
    }

    fun statusEnd(userId: Int, generatedQuizId: Int): Single<Boolean> {
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)
            // Sets the library Status.END for userId and emits the Boolean that setStatus returns.
            val state = generatedQuiz.setStatus(userId, Status.END)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    fun setCurrentQuestionId(userId: Int, generatedQuizId: Int, questionId: Int): Single<Boolean> {
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)
            val state = generatedQuiz.setCurrentQuestionId(userId, questionId)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    fun deleteCurrentState(userId: Int, generatedQuizId: Int): Single<Boolean> {
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)
            val state = generatedQuiz.deleteCurrentState(userId)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    fun addScore(userId: Int, generatedQuizId: Int): Single<Boolean> {
        return Single.create {
            val generatedQuiz = GeneratedQuizDataBase(generatedQuizId)
            // getCurrentScore must run first, because its result is the argument to addScore; the
            // two are separate database calls.
            val currentScore = generatedQuiz.getCurrentScore(userId)
            val state = generatedQuiz.addScore(userId, currentScore)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }
}
