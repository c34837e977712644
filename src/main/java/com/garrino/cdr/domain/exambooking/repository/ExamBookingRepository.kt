/*
 * Suspending contract for exam booking: finding sessions or sites near a coordinate within a date
 * window, booking, cart and payment, summons, cancellation, results and user info. Callers need a
 * coroutine for every member except setPaymentDone.
 */
package com.garrino.cdr.domain.exambooking.repository

import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.model.ExamResult
import com.garrino.cdr.domain.exambooking.model.Person
import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList
import java.util.Date

interface ExamBookingRepository {
    /**
     * Takes the same inputs as getSiteNearPositionList but returns a flat list, where each Session
     * carries its own Site.
     */
    suspend fun getSessionNearPositionList(
        lat: Double, lng: Double, dateMin: Date, dateMax: Date, hasReducedMobility: Boolean,
    ): List<Session>

    suspend fun addToCartAndGetClientSecret(bookingId: String): String
    suspend fun bookExam(person: Person, session: Session, examType: ExamType): BookingResult
    /**
     * Pairs each current booking with its session.
     */
    suspend fun getCurrentBookingSessionList(): List<Pair<Booking, Session>>

    /**
     * Groups sessions under their site instead of listing them one by one.
     */
    suspend fun getSiteNearPositionList(
        lat: Double,
        lng: Double,
        dateMin: Date,
        dateMax: Date,
        hasReducedMobility: Boolean,
    ): List<SiteWithSessionList>

    suspend fun getSummonsFile(bookingId: String): String

    suspend fun cancelBooking(bookingId: String)
    suspend fun getExamResult(bookingId: String): ExamResult
    suspend fun consumePrepaidBookingCode(bookingId: String): PrepaidBookingCodeConsumption

    /**
     * The only non-suspending member, so it can be called outside a coroutine.
     */
    fun setPaymentDone(bookingId: String)
    suspend fun getUserInfo(): BookingUserInfo
}
