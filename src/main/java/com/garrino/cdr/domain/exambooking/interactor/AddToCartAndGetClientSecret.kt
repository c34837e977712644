/*
 * Suspends on the repository's addToCartAndGetClientSecret call for one booking id and returns the
 * string it yields.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class AddToCartAndGetClientSecret(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(bookingId: String): String =
        examBookingRepository.addToCartAndGetClientSecret(bookingId)
}
