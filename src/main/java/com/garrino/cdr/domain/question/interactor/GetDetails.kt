/*
 * Use case that loads one question for a user, identified by question id together with the quiz's
 * QuizType and id, and returns the repository's Single unchanged. The caller subscribes and
 * chooses the threading.
 */
package com.garrino.cdr.domain.question.interactor

import com.garrino.cdr.domain.question.Question
import com.garrino.cdr.domain.question.repository.QuestionRepository
import com.garrino.cdr.domain.quiz.Quiz

import io.reactivex.rxjava3.core.Single

class GetDetails(private val questionRepository: QuestionRepository) {
    fun buildUseCaseSingle(userId: Int, questionId: Int, type: Quiz.QuizType, quizId: Int): Single<Question> {
        return questionRepository.getQuestion(userId, questionId, type, quizId)
    }
}
