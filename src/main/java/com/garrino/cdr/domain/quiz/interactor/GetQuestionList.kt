/*
 * Fetches a quiz's question summaries for one user and exam type through the repository, with the
 * filter fixed so callers cannot narrow the list.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.question.QuestionFilter
import com.garrino.cdr.domain.question.QuestionShort
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class GetQuestionList constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int,
        examType: ExamType
    ): Single<List<QuestionShort>> {
        // QuestionFilter.ALL is hardcoded here; GetQuestionResultList calls the same repository
        // method with a caller-chosen filter.
        return quizRepository.getQuestionList(userId, type, quizId, QuestionFilter.ALL, examType)
    }
}
