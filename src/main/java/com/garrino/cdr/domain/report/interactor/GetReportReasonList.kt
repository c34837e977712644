/*
 * Forwards a language to the report repository to fetch report reasons, adding no logic of its
 * own.
 */
package com.garrino.cdr.domain.report.interactor

import com.garrino.cdr.domain.report.ReportContentReason
import com.garrino.cdr.domain.report.repository.ReportRepository
import io.reactivex.rxjava3.core.Single

class GetReportReasonList(private val reportRepository: ReportRepository) {

    /**
     * Results and errors come from the repository's Single unchanged.
     */
    fun buildUseCaseSingle(language: String): Single<List<ReportContentReason>> {
        return reportRepository.getReasonList(language)
    }

}
