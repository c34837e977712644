/*
 * Screen contract for reporting content: shows the reason form, then signals success or passes on
 * the failure throwable.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.domain.report.ReportContentReason

interface ReportContentView : LoadDataView {
    fun displayForm(reportReasonList: List<ReportContentReason>)
    fun onFailSendingReport(throwable: Throwable)
    fun onReportSent()
}
