/*
 * Backs a booking summary screen with two actions, fetching a summons file path and cancelling a
 * booking. Each action runs its interactor inside executeWithStatusUpdate and writes every status
 * to its own private MutableLiveData, which is exposed read-only. Results are wrapped in
 * ConsumableEvent, and the cancel result carries only Unit as a completion signal. Factory
 * supplies both interactors, built on the application's exam booking repository.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.exambooking.interactor.CancelBooking
import com.garrino.cdr.domain.exambooking.interactor.GetSummonsFilePath
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.ConsumableEvent
import com.garrino.cdr.presentation.RequestStatus

class BookingSummaryViewModel(
    application: CdrApplication,
    private val getSummonsFilePath: GetSummonsFilePath,
    private val cancelBooking: CancelBooking
) : BaseViewModel(application) {

    private val _getSummonsRequestStatus =
        MutableLiveData<RequestStatus<ConsumableEvent<String>>>()
    val getSummonsRequestStatus: LiveData<RequestStatus<ConsumableEvent<String>>> =
        _getSummonsRequestStatus

    private val _cancelBookingRequestStatus =
        MutableLiveData<RequestStatus<ConsumableEvent<Unit>>>()
    val cancelBookingRequestStatus: LiveData<RequestStatus<ConsumableEvent<Unit>>> =
        _cancelBookingRequestStatus

    fun getSummonsFilePath(bookingId: String) {
        executeWithStatusUpdate({
            // The path returned by GetSummonsFilePath reaches observers wrapped as an event rather
            // than as a plain String.
            ConsumableEvent(getSummonsFilePath.execute(bookingId))
        }, {
            _getSummonsRequestStatus.value = it
        })
    }

    fun cancelBooking(bookingId: String, bookingStatus: Booking.BookingStatus) {
        executeWithStatusUpdate({
            // The analytics event is logged only after this call returns, because a throw here
            // skips the rest of the block.
            cancelBooking.execute(bookingId)

            // The caller's status picks the event name: VALIDATED logs the validated-cancel event
            // and every other status logs the pending-cancel one.
            if (bookingStatus == Booking.BookingStatus.VALIDATED) {
                AnalyticsEngine.getInstance(getApplication<Application>())
                    .logEvent("reservation_validee_annulee")
            } else {
                AnalyticsEngine.getInstance(getApplication<Application>())
                    .logEvent("reservation_en_attente_annulee")
            }

            ConsumableEvent(Unit)
        }, {
            _cancelBookingRequestStatus.value = it
        })
    }

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always constructs a BookingSummaryViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BookingSummaryViewModel(
                application, GetSummonsFilePath(application.examBookingRepository),
                CancelBooking(application.examBookingRepository)
            )
                    as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
