/*
 * Suspends on the repository's getSummonsFile for a booking id and returns the resulting string as
 * the path.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class GetSummonsFilePath(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(bookingId: String): String =
        examBookingRepository.getSummonsFile(bookingId)
}
