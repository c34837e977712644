/*
 * Decides which exam-booking screen the connected user sees. loadConnectedUserData fetches booking
 * and session pairs, and getStateToDisplay reduces them to one BookingContainerState. That state
 * and the request progress are published through bookingContainerStateRequestStatus. Unfinished
 * sessions drive the payment and summary states; when none remain, a second call loads a validated
 * booking's exam result.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.exambooking.interactor.GetCurrentBookingSessionList
import com.garrino.cdr.domain.exambooking.interactor.GetExamResult
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.ExamResult
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel.BookingContainerState.ConfirmPaymentState
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel.BookingContainerState.FindSessionState
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel.BookingContainerState.PendingPaymentState
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel.BookingContainerState.ResultState
import com.garrino.cdr.presentation.exambooking.viewmodel.ExamBookingContainerViewModel.BookingContainerState.SummaryState

import java.util.Calendar
import java.util.Date

class ExamBookingContainerViewModel(
    application: CdrApplication,
    private val getCurrentBookingSessionList: GetCurrentBookingSessionList,
    private val getExamResult: GetExamResult
) : BaseViewModel(application) {

    private val _bookingContainerStateRequestStatus = MutableLiveData<RequestStatus<BookingContainerState>>()
    val bookingContainerStateRequestStatus : LiveData<RequestStatus<BookingContainerState>> get() = _bookingContainerStateRequestStatus

    /**
     * Each call refetches and recomputes the state against the current clock.
     */
    fun loadConnectedUserData() {
        executeWithStatusUpdate(
            { getStateToDisplay(getCurrentBookingSessionList.execute()) }
        ) {
            _bookingContainerStateRequestStatus.value = it
        }
    }

    /**
     * Suspends because the fallback calls getExamResult.execute. That fallback scans the
     * unfiltered list, so the validated booking it picks belongs to a session already over.
     */
    private suspend fun getStateToDisplay(bookingSessionPairList: List<Pair<Booking, Session>>): BookingContainerState {
        // Keeps sessions not yet over; a session without an end date is assumed to last two hours
        val sessionsLasting2Hours = bookingSessionPairList.filter {
            // Taken per pair, so each comparison uses the clock at the moment that pair is
            // checked.
            val currentDate = Date()
            // For a session starting 14:00 with no end date, the cut-off is 16:00: kept at 15:30,
            // dropped at 16:30. A non-null endDate alone decides and skips this cut-off.
            val afterTwoHoursCalendar = Calendar.getInstance().apply {
                time = it.second.startDate
                add(Calendar.HOUR_OF_DAY, 2)
            }
            (it.second.endDate?.after(currentDate) ?: (afterTwoHoursCalendar.time.after(
                currentDate
            )))
        }

        // Only the first unfinished pair, in the order the interactor returned, picks the state.
        // When every session is over, the latest validated booking shows its exam result; with
        // none, FindSessionState.
        return sessionsLasting2Hours.firstOrNull()?.let { (booking, session) ->
            when {
                // A session already started but not over leads to FindSessionState whatever the
                // booking status, since this branch is tested first.
                session.startDate.before(Calendar.getInstance().time) -> FindSessionState
                // Both payment states carry only the first pair, even when more unfinished pairs
                // follow.
                booking.status == Booking.BookingStatus.NOT_PAID -> ConfirmPaymentState(booking, session)
                booking.status == Booking.BookingStatus.PAYMENT_IN_PROGRESS -> PendingPaymentState(booking, session)
                // The summary receives every unfinished pair, including later ones whose status
                // may differ.
                booking.status == Booking.BookingStatus.VALIDATED -> SummaryState(sessionsLasting2Hours)
                else -> FindSessionState
            }
        } ?: bookingSessionPairList.firstOrNull { it.first.status == Booking.BookingStatus.VALIDATED }
            ?.let { ResultState(getExamResult.execute(it.first.bookingId)) } ?: FindSessionState
    }

    /**
     * Each state carries what its screen shows: nothing, the first booking with its session, the
     * whole unfinished list, or an exam result.
     */
    sealed class BookingContainerState {
        /**
         * Also the result for an unknown status, an empty list, or only finished bookings with
         * none validated.
         */
        object FindSessionState : BookingContainerState()
        class PendingPaymentState(val booking: Booking, val session: Session) : BookingContainerState()
        class ConfirmPaymentState(val booking: Booking, val session: Session) : BookingContainerState()
        class SummaryState(val bookingSessionList: List<Pair<Booking, Session>>) : BookingContainerState()
        class ResultState(val result: ExamResult) : BookingContainerState()
    }

    /**
     * Both interactors share the application's examBookingRepository, whatever modelClass is.
     */
    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ExamBookingContainerViewModel(
                application,
                GetCurrentBookingSessionList(application.examBookingRepository),
                GetExamResult(application.examBookingRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
