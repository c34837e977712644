/*
 * Loads a question from a QuestionDataStore and maps it to the domain Question with the user id,
 * quiz type and quiz id. Answer selections go to the same store.
 */
package com.garrino.cdr.data.repository

import com.garrino.cdr.data.database.QuestionDataStore
import com.garrino.cdr.data.mapper.questionMapper
import com.garrino.cdr.domain.question.Question
import com.garrino.cdr.domain.question.repository.QuestionRepository
import com.garrino.cdr.domain.quiz.Quiz
import io.reactivex.rxjava3.core.Single

class QuestionDataRepository : QuestionRepository {

    private val questionDataStore = QuestionDataStore()

    override fun getQuestion(userId: Int, questionId: Int, type: Quiz.QuizType,quizId: Int): Single<Question> {
        return questionDataStore.getQuestion(questionId)
            .map { questionMapper(userId, it, type, quizId) }
    }

    override fun setAnswerList(
        userId: Int,
        questionId: Int,
        type: Quiz.QuizType,
        quizId: Int,
        answerIdList: List<Int>
    ): Single<Boolean> {
        // Returns the store's Boolean unchanged, with no mapping or error handling here.
        return questionDataStore.setAnswers(userId, questionId, type, quizId, answerIdList)
    }
}
