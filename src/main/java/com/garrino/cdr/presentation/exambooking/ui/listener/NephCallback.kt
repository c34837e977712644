/*
 * Callbacks that show user info for a neph string, or payment for a booking result.
 */
package com.garrino.cdr.presentation.exambooking.ui.listener

import com.garrino.cdr.domain.exambooking.model.BookingResult

interface NephCallback {
    fun displayInfoUser(neph: String)
    fun displayPayment(bookingResult: BookingResult)

}
