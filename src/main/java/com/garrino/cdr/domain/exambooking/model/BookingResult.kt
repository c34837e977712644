/*
 * Carries a booking id, a pending flag and the prepaid-code consumption outcome.
 */
package com.garrino.cdr.domain.exambooking.model

data class BookingResult(
    val bookingId: String,
    val isPending: Boolean,
    val codeConsumption: PrepaidBookingCodeConsumption
)
