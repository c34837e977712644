/*
 * Delegates to QuizRepository.setEndStatus with user id, quiz type and quiz id; the Boolean result
 * is whatever the repository emits.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class SetEndStatus constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(userId: Int, type: Quiz.QuizType, quizId: Int): Single<Boolean> =
        quizRepository.setEndStatus(userId, type, quizId)
}
