/*
 * Sends a quiz report to the report repository, adding a question number to what a lesson report
 * carries.
 */
package com.garrino.cdr.domain.report.interactor

import com.garrino.cdr.domain.report.repository.ReportRepository
import io.reactivex.rxjava3.core.Completable

class ReportQuiz(private val reportRepository: ReportRepository) {

    /**
     * A null userComment is passed on unchanged.
     */
    fun buildUseCase(reasonId: String, quizId: Int, quizName: String, questionNumber: Int, userComment: String?): Completable {
        return reportRepository.reportQuiz(reasonId, quizId, quizName, questionNumber, userComment)
    }

}
