package com.garrino.cdr.domain.report

/**
 * One reason a user can give when reporting a lesson or a quiz.
 */
data class ReportContentReason(val id: String, val name: String)
