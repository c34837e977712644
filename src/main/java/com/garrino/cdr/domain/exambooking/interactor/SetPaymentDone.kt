/*
 * Marks a booking's payment as done through the repository as a plain non-suspending call, unlike
 * the other booking interactors.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository

class SetPaymentDone(private val examBookingRepository: ExamBookingRepository) {
    fun execute(bookingId: String) {
        examBookingRepository.setPaymentDone(bookingId)
    }
}
