/*
 * Delegates to QuizRepository.setCurrentQuestionId for one user's quiz of the given type, passing
 * questionId unchanged and returning the repository's Boolean Single.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class SetCurrentQuestionId constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(userId: Int, type: Quiz.QuizType, quizId: Int, questionId: Int): Single<Boolean> =
        quizRepository.setCurrentQuestionId(userId, type, quizId, questionId)
}
