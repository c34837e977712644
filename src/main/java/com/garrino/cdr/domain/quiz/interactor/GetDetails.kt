/*
 * Delegates to QuizRepository.getDetails, so the Quiz emitted, and any error, come from the
 * repository for that user, type and id.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class GetDetails constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(userId: Int, type: Quiz.QuizType, quizId: Int): Single<Quiz> =
        quizRepository.getDetails(userId, type, quizId)
}
