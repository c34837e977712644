/*
 * Use case that submits the chosen answer ids for a question within a quiz of a given QuizType. It
 * passes the repository's Boolean Single through without subscribing, so nothing here waits for or
 * inspects the outcome.
 */
package com.garrino.cdr.domain.question.interactor

import com.garrino.cdr.domain.question.repository.QuestionRepository
import com.garrino.cdr.domain.quiz.Quiz

import io.reactivex.rxjava3.core.Single

class SetAnswerList(private val questionRepository: QuestionRepository) {
    fun buildUseCaseSingle(userId: Int, questionId: Int, type: Quiz.QuizType, quizId: Int, answerIdList: List<Int>): Single<Boolean> {
        return questionRepository.setAnswerList(userId, questionId, type, quizId, answerIdList)
    }
}
