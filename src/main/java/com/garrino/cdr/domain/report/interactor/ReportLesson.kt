/*
 * Sends a lesson report with its reason, lesson id, name and optional comment to the report
 * repository.
 */
package com.garrino.cdr.domain.report.interactor

import com.garrino.cdr.domain.report.repository.ReportRepository
import io.reactivex.rxjava3.core.Completable

class ReportLesson(private val reportRepository: ReportRepository) {

    /**
     * A null userComment is passed on unchanged.
     */
    fun buildUseCase(reasonId: String, lessonId: Int, lessonName: String, userComment: String?): Completable {
        return reportRepository.reportLesson(reasonId, lessonId, lessonName, userComment)
    }

}
