/*
 * Serializable booking record that pairs a BookingStatus with its bookingId and a nullable
 * providerBookingId.
 */
package com.garrino.cdr.domain.exambooking.model

import java.io.Serializable

data class Booking(
    val status: BookingStatus,
    val bookingId: String,
    val providerBookingId: String?
): Serializable {

    enum class BookingStatus {
        NOT_PAID,
        PAYMENT_IN_PROGRESS,
        VALIDATED,
        CANCELLED_OR_UNKNOWN
    }
}
