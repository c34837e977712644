/*
 * Contract for question data: reading a question and storing the selected answer ids for it, each
 * scoped by user, quiz type and quiz id.
 */
package com.garrino.cdr.domain.question.repository

import com.garrino.cdr.domain.question.Question
import com.garrino.cdr.domain.quiz.Quiz

import io.reactivex.rxjava3.core.Single

interface QuestionRepository {
    fun getQuestion(userId: Int, questionId: Int, type: Quiz.QuizType, quizId: Int): Single<Question>
    fun setAnswerList(userId: Int, questionId: Int, type: Quiz.QuizType, quizId: Int, answerIdList: List<Int>): Single<Boolean>

}
