/*
 * Declares the quiz data contract that the quiz interactors call straight through to. Each
 * operation returns an RxJava Single, so each call yields exactly one value or an error, delivered
 * asynchronously. Most calls are scoped by user id, quiz type and quiz id; the two download calls
 * take only the quiz id.
 */
package com.garrino.cdr.domain.quiz.repository

import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.question.QuestionFilter
import com.garrino.cdr.domain.question.QuestionShort
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.QuizDownloadInfo
import io.reactivex.rxjava3.core.Single

interface QuizRepository {
    fun startMediaDownload(
        quizId: Int,
        channelId: String,
        title: String,
        dimens: IntArray
    ): Single<Boolean>

    fun getDownloadInfo(
        quizId: Int
    ): Single<QuizDownloadInfo>

    fun getDetails(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int
    ): Single<Quiz>

    fun deleteCurrentState(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int
    ): Single<Boolean>

    fun setCurrentQuestionId(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int,
        questionId: Int
    ): Single<Boolean>

    /**
     * Serves both GetQuestionList, which always passes QuestionFilter.ALL, and
     * GetQuestionResultList, which passes a caller-chosen filter.
     */
    fun getQuestionList(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int,
        filter: QuestionFilter,
        examType: ExamType
    ): Single<List<QuestionShort>>

    fun setEndStatus(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int
    ): Single<Boolean>

    fun addScore(
        userId: Int,
        type: Quiz.QuizType,
        quizId: Int
    ): Single<Boolean>
}
