/*
 * Drives one user's progress through a custom quiz as RxJava Singles, each building a fresh
 * CustomQuizDataBase from the quiz id when subscribed. getQuestionList gathers the question pool
 * from the sub-categories under the exam type's root category. The other methods record the
 * current question, end the quiz, clear its saved state or store its score, and emit the Boolean
 * that the database call returns. No state is kept between calls, so every subscription reads or
 * writes the database again.
 */
package com.garrino.cdr.data.database

import com.garrino.cdr.data.utils.CAR_TRAINING_SERIES_CATEGORY_ID
import com.garrino.cdr.data.utils.getQuizRootCategoryId
import com.garrino.cdr.domain.ExamType
import com.garrino.learning.core.data.CategoryDataBase
import com.garrino.learning.core.data.CustomQuizDataBase
import com.garrino.learning.core.data.QuestionDataBase
import com.garrino.learning.core.data.common.Status

import io.reactivex.rxjava3.core.Single

class CustomQuizDataStore {
    fun getQuiz(quizId: Int): Single<CustomQuizDataBase> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(quizId)

            if (!it.isDisposed) {
                it.onSuccess(quizDataBase)
            }
        }
    }

    /**
     * Builds the question set in three steps. It finds the root category for examType, collects
     * the ids of that root's sub-categories, then asks the quiz for questions selected for userId
     * from those categories.
     */
    fun getQuestionList(
        userId: Int,
        customQuizId: Int,
        examType: ExamType
    ): Single<List<QuestionDataBase>> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(customQuizId)

            val rootCategoryId = getQuizRootCategoryId(examType)
            val root = CategoryDataBase(rootCategoryId)

            // asSequence keeps map and filter lazy until toList. Example: sub-categories with ids
            // 5, CAR_TRAINING_SERIES_CATEGORY_ID and 9 give [5, 9].
            val categoryIdList: List<Int> = root.subCategories
                .asSequence()
                .map { category -> category.id }
                .filter { id -> id != CAR_TRAINING_SERIES_CATEGORY_ID } // excludes the car training series category
                .toList()

            // An empty categoryIdList, as when the root has no other sub-categories, is still
            // passed on unchanged.
            val questionList = quizDataBase.getQuestionsSelected(
                userId, categoryIdList, 200, false
            )

            if (!it.isDisposed) {
                it.onSuccess(questionList)
            }
        }
    }

    fun setCurrentQuestionId(userId: Int, quizId: Int, questionId: Int): Single<Boolean> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(quizId)
            // The emitted Boolean is whatever setCurrentQuestionId reports; this class does not
            // inspect it.
            val state = quizDataBase.setCurrentQuestionId(userId, questionId)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    fun statusEnd(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(quizId)
            val state = quizDataBase.setStatus(userId, Status.END)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    fun deleteCurrentState(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(quizId)
            val state = quizDataBase.deleteCurrentState(userId)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }

    /**
     * Reads the user's current score and then stores it through addScore, so the two calls must
     * stay in this order. They are separate calls, and nothing here joins them into one step.
     */
    fun addScore(userId: Int, quizId: Int): Single<Boolean> {
        return Single.create {
            val quizDataBase = CustomQuizDataBase(quizId)
            val currentScore = quizDataBase.getCurrentScore(userId)
            val state = quizDataBase.addScore(userId, currentScore)

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }
}
