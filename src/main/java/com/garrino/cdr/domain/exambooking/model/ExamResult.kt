/*
 * Exam outcome, with mark defaulting to null and failed category ids to empty.
 */
package com.garrino.cdr.domain.exambooking.model

data class ExamResult(val status: Status, val mark: Int? = null, val failedCategoryIdList: List<Int> = emptyList()) {
    enum class Status {
        PENDING, SUCCESS, FAIL
    }
}
