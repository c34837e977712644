/*
 * Suspends on the repository's consumePrepaidBookingCode for a booking id and returns the
 * PrepaidBookingCodeConsumption it yields, adding no logic of its own.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class ConsumePrepaidBookingCode(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(bookingId: String): PrepaidBookingCodeConsumption =
        examBookingRepository.consumePrepaidBookingCode(bookingId)
}
