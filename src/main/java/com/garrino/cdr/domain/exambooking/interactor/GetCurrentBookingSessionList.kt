/*
 * Returns the repository's current bookings, each paired with its session as a Pair of Booking and
 * Session, with no filtering or reordering here.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class GetCurrentBookingSessionList(
    private val examBookingRepository: ExamBookingRepository
) {
    suspend fun execute(): List<Pair<Booking, Session>> =
        examBookingRepository.getCurrentBookingSessionList()
}
