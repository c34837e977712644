/*
 * Delegates straight to QuizRepository.deleteCurrentState with the same user id, quiz type and
 * quiz id, returning the repository's Boolean Single as is.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class DeleteCurrentState constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(userId: Int, type: Quiz.QuizType, quizId: Int): Single<Boolean> =
        quizRepository.deleteCurrentState(userId, type, quizId)
}
