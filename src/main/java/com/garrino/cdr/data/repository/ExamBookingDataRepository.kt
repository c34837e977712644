/*
 * Wraps a GraphQL service to search exam sessions, book them, handle prepaid codes and payments,
 * and fetch summons files and results. Every date sent to the service is formatted as a GMT
 * timestamp. Booking runs in a fixed order: create the reservation, try to consume the first
 * activated prepaid code, then update the candidate number. Whether a pending booking has been
 * paid is stored locally in private shared preferences, keyed by booking id: setPaymentDone writes
 * that flag and getCurrentBookingSessionList reads it.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.cdr.data.BookingListQuery
import com.garrino.cdr.data.mapper.exambooking.SessionMapper
import com.garrino.cdr.data.mapper.exambooking.UserInfoMapper
import com.garrino.cdr.data.source.GraphQLService
import com.garrino.cdr.data.type.Gender
import com.garrino.cdr.data.type.ReservationCandidatInput
import com.garrino.cdr.data.type.ReservationCategory
import com.garrino.cdr.data.type.ReservationInput
import com.garrino.cdr.data.type.ReservationProviders
import com.garrino.cdr.data.type.ReservationSessionInput
import com.garrino.cdr.data.type.ReservationStatus
import com.garrino.cdr.utils.log
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.ExamResult
import com.garrino.cdr.domain.exambooking.model.Person
import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository
import com.stripe.android.PaymentConfiguration
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExamBookingDataRepository(
    private val context: Context,
    stripeKey: String,
    private val graphQLService: GraphQLService
) : ExamBookingRepository {

    companion object {
        /**
         * Log tag passed to log() whenever an error is caught and swallowed.
         */
        private val TAG = ExamBookingDataRepository::class.java.simpleName

        /**
         * Name of the shared preferences file that holds one boolean per booking id, set once
         * payment is done.
         */
        private const val BOOKING_PREFERENCES = "BOOKING_PREFERENCES"
    }

    init {
        // Stripe is configured once, when the repository is built, so any later payment step
        // already has the key.
        PaymentConfiguration.init(context, stripeKey)
    }

    override suspend fun getSiteNearPositionList(lat: Double, lng: Double, dateMin: Date, dateMax: Date, hasReducedMobility: Boolean): List<SiteWithSessionList> =
        withContext(Dispatchers.IO) {
            val sessionList = getSessionNearPositionList(lat, lng, dateMin, dateMax, hasReducedMobility)

            // mutableMapOf keeps insertion order, so sites come out in the order their first
            // session arrived.
            val siteWithSessionListMap = mutableMapOf<String, MutableList<Session>>()
            sessionList.forEach {
                siteWithSessionListMap.getOrPut(it.site.id) { mutableListOf() }.add(it)
            }

            // Each list holds at least one session, so firstOrNull never yields null here; the
            // site fields come from that first session.
            siteWithSessionListMap.entries.mapNotNull {
                it.value.firstOrNull()?.site?.let { site ->
                    SiteWithSessionList(
                        id = site.id,
                        centerType = site.centerType,
                        name = site.name,
                        address = site.address,
                        latitude = site.latitude,
                        longitude = site.longitude,
                        sessionList = it.value,
                    )
                }
            }
        }

    override suspend fun getSessionNearPositionList(lat: Double, lng: Double, dateMin: Date, dateMax: Date, hasReducedMobility: Boolean): List<Session> =
        withContext(Dispatchers.IO) {
            // The 'Z' is a literal, so the timezone must be set to GMT for the text to be true
            // UTC.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

            val dateMinStr = simpleDateFormat.format(dateMin)
            val dateMaxStr = simpleDateFormat.format(dateMax)

            // Sessions for which the mapper returns null are dropped silently.
            graphQLService.getSessionNearPositionList(lat, lng, dateMinStr, dateMaxStr, hasReducedMobility)
                .mapNotNull {
                    SessionMapper.mapSession(it)
                }
        }

    override suspend fun getUserInfo(): BookingUserInfo = withContext(Dispatchers.IO) {
        // If the service returns no user, an empty default BookingUserInfo is returned instead of
        // failing.
        graphQLService.getUserForBooking()?.let {
            UserInfoMapper.mapBookingUserInfo(it)
        } ?: BookingUserInfo()
    }

    override suspend fun addToCartAndGetClientSecret(bookingId: String): String = withContext(Dispatchers.IO) {
        // The cart id from addToCart is the only input to the client-secret request, so the two
        // calls must run in this order.
        val cartId = graphQLService.addToCart(bookingId, "price_1IVZ3QChHAPoeQIyhseuKJ3W")

        graphQLService.getPaymentClientSecret(cartId)
    }

    /**
     * Unlike the other methods, this one does not switch to Dispatchers.IO, so it runs on the
     * caller's dispatcher.
     */
    override suspend fun bookExam(person: Person, session: Session, examType: ExamType): BookingResult {

        // Every exam type except MOTORBIKE is booked as AUTO.
        val category = if (examType == ExamType.MOTORBIKE)
            ReservationCategory.MOTO
        else
            ReservationCategory.AUTO

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

        val startDateStr = simpleDateFormat.format(session.startDate)

        // Any genre other than MALE is sent as F.
        val gender = if (person.genre == Person.Genre.MALE)
            Gender.M
        else
            Gender.F

        val reservationSessionInput = ReservationSessionInput(
            id = session.sessionId,
            category = category,
            beginAt = startDateStr
        )

        // The birthday uses the same full GMT timestamp format, so a local-midnight date in a
        // UTC+1 zone is sent as 23:00 on the day before.
        val birthdayStr = simpleDateFormat.format(person.birthday)

        val reservationCandidatInput = ReservationCandidatInput(
            gender = gender,
            lastName = person.lastName,
            firstName = person.firstName,
            birthday = birthdayStr,
            phoneNumber = person.phone,
            email = person.mail,
            neph = person.neph,
            hasReducedMobility = person.isPmr
        )

        // Any center type other than SGS is booked through LAPOSTE.
        val reservationProvider = if (session.site.centerType == ExamCenterType.SGS)
            ReservationProviders.SGS
        else
            ReservationProviders.LAPOSTE

        val bookingInput = ReservationInput(
            session = reservationSessionInput,
            candidat = reservationCandidatInput,
            provider = reservationProvider,
        )

        val booking = graphQLService.bookSession(bookingInput)

        // Without a booking id, no code can be consumed and no result can be built, so the whole
        // call fails here.
        if (booking?._id == null)
            throw IllegalStateException("Could not get booking information")

        // Only the first activated code is used, looked up by the same fixed string literal as
        // addToCart.
        val activatedCodeId = graphQLService.getActivatedCodeList("price_1IVZ3QChHAPoeQIyhseuKJ3W").firstOrNull()?._id

        // There are three outcomes: no usable code, code consumed, or consumption failed. The
        // booking itself counts as made in all three.
        return if (activatedCodeId.isNullOrBlank()) {
            BookingResult(
                bookingId = booking._id,
                isPending = booking.status == ReservationStatus.PENDING,
                codeConsumption = PrepaidBookingCodeConsumption.NoCode
            )
        }
        else {
            try {
                val res = graphQLService.consumeCode(activatedCodeId, booking._id)

                // If consumeCode returns a status, it replaces the status from bookSession; if it
                // returns null, the original status is kept.
                val reservationPending = (res ?: booking.status) == ReservationStatus.PENDING

                BookingResult(
                    bookingId = booking._id,
                    isPending = reservationPending,
                    codeConsumption = PrepaidBookingCodeConsumption.CodeConsumed
                )
            }
            catch (t: Throwable) {
                // A failed consumption does not undo the booking; the code id is passed back so
                // the caller can retry, for example with consumePrepaidBookingCode.
                log(TAG, t)

                BookingResult(
                    bookingId = booking._id,
                    isPending = booking.status == ReservationStatus.PENDING,
                    codeConsumption = PrepaidBookingCodeConsumption.ErrorConsumingCode(activatedCodeId)
                )
            }
        }.also {
            // Runs after the result is built, whichever branch produced it; a failure here is
            // logged and does not change the returned result.
            try {
                graphQLService.changeNeph(person.neph)
            }
            catch (t: Throwable) {
                log(TAG, t)
            }
        }
    }

    /**
     * Same lookup as in bookExam, but the status returned by consumeCode is ignored, since only
     * the consumption outcome is reported.
     */
    override suspend fun consumePrepaidBookingCode(bookingId: String): PrepaidBookingCodeConsumption = withContext(Dispatchers.IO) {
        val activatedCodeId = graphQLService.getActivatedCodeList("price_1IVZ3QChHAPoeQIyhseuKJ3W").firstOrNull()?._id

        if (activatedCodeId.isNullOrBlank()) {
            PrepaidBookingCodeConsumption.NoCode
        }
        else {
            try {
                graphQLService.consumeCode(activatedCodeId, bookingId)

                PrepaidBookingCodeConsumption.CodeConsumed
            }
            catch (t: Throwable) {
                log(TAG, t)

                PrepaidBookingCodeConsumption.ErrorConsumingCode(activatedCodeId)
            }
        }
    }

    override suspend fun getSummonsFile(bookingId: String): String {
        // Files go in the app's external cache directory; if that directory is unavailable, a
        // plain Throwable is thrown.
        val filesPath = context.externalCacheDir?.path ?: throw Throwable("Cannot access shared storage")

        val filePath = filesPath + File.separator + "convocation_" + bookingId + ".pdf"

        // A summons already on disk is reused without a network call, so each booking's file is
        // downloaded at most once while the cache keeps it.
        if (File(filePath).exists())
            return filePath

        val fileBytes = graphQLService.getSummons(bookingId)

        // The download is only written here; if writing fails, a Throwable is raised instead of
        // returning a path.
        if (!writeSummonsToDisk(filePath, fileBytes))
            throw Throwable("Error writing file")

        return filePath
    }

    /**
     * Returns true only after write, flush and close all succeed; otherwise it returns false and
     * never throws an IOException.
     */
    private fun writeSummonsToDisk(filePath: String, fileBytes: ByteArray): Boolean {
        var success = false
        try {
            val newFile = File(filePath)
            val stream = FileOutputStream(newFile)

            try {
                stream.write(fileBytes)
                stream.flush()
                stream.close()

                success = true
            }
            catch (e: IOException) {
                // A write error deletes the partial file so the exists() check in getSummonsFile
                // will not later return a truncated PDF.
                log(TAG, e)

                newFile.delete()

                stream.close()
            }
        }
        catch (e: IOException) {
            // Catches IOExceptions thrown while opening the stream, as well as any thrown by the
            // close() in the inner catch.
            log(TAG, e)
        }

        return success
    }

    override suspend fun getCurrentBookingSessionList(): List<Pair<Booking, Session>> = withContext(Dispatchers.IO) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

        // Only pending and resolved reservations are requested, so the else branch below handles
        // only statuses the service returns outside that filter.
        graphQLService.getBookingList(listOf(ReservationStatus.PENDING, ReservationStatus.RESOLVED))
            // Most recently created first, bookings without a creation date last
            .sortedWith { r1: BookingListQuery.Reservation, r2: BookingListQuery.Reservation ->
                val date1 = r1.createdAt?.let { simpleDateFormat.parse(it)?.time }
                val date2 = r2.createdAt?.let { simpleDateFormat.parse(it)?.time }

                when {
                    // Comparing date2 to date1 sorts in descending order, so the newest
                    // reservation comes first.
                    date1 != null && date2 != null -> date2.compareTo(date1)
                    // A dated reservation always sorts before an undated one; two undated
                    // reservations keep their order because sortedWith is stable.
                    date1 != null -> -1
                    date2 != null -> 1
                    else -> 0
                }
            }
            .mapNotNull {
                // A reservation is dropped if its session is missing or cannot be mapped, or if it
                // has no id.
                it.session?.let { bookingSession -> SessionMapper.mapSession(bookingSession) }?.let { session ->
                    if (it._id != null) {
                        val bookingStatus = when (it.status) {
                             ReservationStatus.PENDING -> {
                                 // A pending reservation counts as in payment only if
                                 // setPaymentDone was called for its id on this device; otherwise
                                 // it is reported as not paid.
                                 if (isPaymentDone(it._id))
                                    Booking.BookingStatus.PAYMENT_IN_PROGRESS
                                else
                                    Booking.BookingStatus.NOT_PAID
                            }
                            ReservationStatus.RESOLVED -> Booking.BookingStatus.VALIDATED
                            else -> Booking.BookingStatus.CANCELLED_OR_UNKNOWN
                        }

                        Pair(
                            Booking(
                                status = bookingStatus,
                                bookingId = it._id,
                                providerBookingId = it.reservationProviderId
                            ),
                            session
                        )
                    }
                    else {
                        null
                    }
                }
            }
    }

    override suspend fun getExamResult(bookingId: String): ExamResult = withContext(Dispatchers.IO) {
        graphQLService.getExamResult(bookingId).let {
            // The status string must exactly match an ExamResult.Status constant; otherwise
            // valueOf throws IllegalArgumentException.
            ExamResult(ExamResult.Status.valueOf(it.status), it.mark, it.failedCategoryIds)
        }
    }

    override suspend fun cancelBooking(bookingId: String) = withContext(Dispatchers.IO) {
        graphQLService.cancelBooking(bookingId)
    }

    /**
     * apply() writes the flag asynchronously; isPaymentDone reads the same preferences file under
     * the booking id and defaults to false.
     */
    override fun setPaymentDone(bookingId: String) {
        context.getSharedPreferences(BOOKING_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(bookingId, true)
            .apply()
    }

    private fun isPaymentDone(bookingId: String) =
        context.getSharedPreferences(BOOKING_PREFERENCES, Context.MODE_PRIVATE).getBoolean(bookingId, false)
}
