/*
 * Wraps single-question reads and answer writes from the learning core in RxJava Singles, so the
 * core work runs only when someone subscribes and yields one value. setAnswers converts the domain
 * quiz type to the core's QuizType before saving the user's chosen answer ids.
 */
package com.garrino.cdr.data.database

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.learning.core.data.QuestionDataBase
import com.garrino.learning.core.data.SubQuestionDataBase
import com.garrino.learning.core.data.common.QuizType
import io.reactivex.rxjava3.core.Single

class QuestionDataStore {
    fun getQuestion(questionId: Int): Single<QuestionDataBase> {
        return Single.create { emitter ->
            val question = QuestionDataBase(questionId)
            if (!emitter.isDisposed) {
                emitter.onSuccess(question)
            }
        }
    }

    fun setAnswers(
        userId: Int,
        questionId: Int,
        quizType: Quiz.QuizType,
        quizId: Int,
        answerIdList: List<Int>
    ): Single<Boolean> {
        return Single.create { emitter ->
            val question = QuestionDataBase(questionId)
            // Any domain type other than STORED or GENERATED falls through to CUSTOM, so a newly
            // added domain constant would be saved as CUSTOM.
            val type = if (quizType == Quiz.QuizType.STORED) {
                QuizType.STORED
            } else if (quizType == Quiz.QuizType.GENERATED) {
                QuizType.GENERATED
            } else {
                QuizType.CUSTOM
            }
            // An exception thrown by this call reaches the subscriber through onError, because
            // Single.create routes throwables from its body there.
            val result = question.setUserAnswers(
                userId,
                type,
                quizId,
                answerIdList,
                QuestionDataBase.Validate.ALL_SUB_QUESTIONS,
                SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE
            )
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        }
    }
}
