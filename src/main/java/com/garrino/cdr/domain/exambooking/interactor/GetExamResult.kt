/*
 * Suspends on the repository to fetch the ExamResult for one booking id and returns it unchanged.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.ExamResult
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class GetExamResult(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(bookingId: String): ExamResult =
        examBookingRepository.getExamResult(bookingId)
}
