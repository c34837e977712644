/*
 * Fetches the booking user's info; it takes no user id, so any user context comes from the
 * repository.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class GetBookingUserInfo(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(): BookingUserInfo = examBookingRepository.getUserInfo()
}
