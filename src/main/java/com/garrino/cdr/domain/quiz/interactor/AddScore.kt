/*
 * Delegates straight to QuizRepository.addScore, forwarding user id, quiz type and quiz id
 * unchanged and returning the repository's Boolean Single.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class AddScore constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(userId: Int, type: Quiz.QuizType, quizId: Int): Single<Boolean> =
        quizRepository.addScore(userId, type, quizId)
}
