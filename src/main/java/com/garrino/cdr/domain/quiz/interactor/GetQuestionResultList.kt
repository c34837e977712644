/*
 * Runs the same repository query as GetQuestionList, but lets the caller supply the QuestionFilter
 * instead of always asking for all questions.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.question.QuestionFilter
import com.garrino.cdr.domain.question.QuestionShort
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class GetQuestionResultList constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int,
        filter: QuestionFilter,
        examType: ExamType
    ): Single<List<QuestionShort>> {
        // All five arguments pass through unchanged; nothing is filtered here, so applying filter
        // and examType is left to the repository.
        return quizRepository.getQuestionList(userId, type, quizId, filter, examType)
    }
}
