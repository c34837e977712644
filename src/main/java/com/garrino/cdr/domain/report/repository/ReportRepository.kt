/*
 * Contract the report use cases delegate to: one Single query for reasons by language and two
 * Completable calls that file reports.
 */
package com.garrino.cdr.domain.report.repository

import com.garrino.cdr.domain.report.ReportContentReason
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface ReportRepository {

    fun getReasonList(language: String): Single<List<ReportContentReason>>

    fun reportLesson(reasonId: String, lessonId: Int, lessonName: String, userComment: String?): Completable

    /**
     * Takes the same kinds of arguments as reportLesson, plus questionNumber.
     */
    fun reportQuiz(reasonId: String, quizId: Int, quizName: String, questionNumber: Int, userComment: String?): Completable

}
