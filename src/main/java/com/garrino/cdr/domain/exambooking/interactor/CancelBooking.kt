/*
 * Cancels a booking by id through the repository and returns whatever cancelBooking returns.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class CancelBooking(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(bookingId: String) = examBookingRepository.cancelBooking(bookingId)
}
