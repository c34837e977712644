/*
 * Exposes two booking actions to the payment status screen: cancelling a booking, and finishing it
 * by consuming a prepaid booking code. Each action passes a work block and a status callback to
 * executeWithStatusUpdate from BaseViewModel. The callback writes each status into a private
 * MutableLiveData, which the screen observes through a read-only LiveData. The nested Factory
 * builds the view model with both interactors backed by the application's exam booking repository.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.exambooking.interactor.CancelBooking
import com.garrino.cdr.domain.exambooking.interactor.ConsumePrepaidBookingCode
import com.garrino.cdr.domain.exambooking.model.PrepaidBookingCodeConsumption
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.ConsumableEvent
import com.garrino.cdr.presentation.RequestStatus

class PaymentStatusViewModel(
    application: CdrApplication,
    private val cancelBooking: CancelBooking,
    private val consumePrepaidBookingCode: ConsumePrepaidBookingCode
) : BaseViewModel(application) {

    /**
     * The success payload carries no data: Unit wrapped in ConsumableEvent only marks that the
     * cancellation finished.
     */
    private val _cancelBookingRequestStatus = MutableLiveData<RequestStatus<ConsumableEvent<Unit>>>()
    val cancelBookingRequestStatus: LiveData<RequestStatus<ConsumableEvent<Unit>>> = _cancelBookingRequestStatus

    private val _prepaidBookingCodeConsumptionRequestStatus = MutableLiveData<RequestStatus<ConsumableEvent<PrepaidBookingCodeConsumption>>>()
    val prepaidBookingCodeConsumptionRequestStatus: LiveData<RequestStatus<ConsumableEvent<PrepaidBookingCodeConsumption>>>
        get() = _prepaidBookingCodeConsumptionRequestStatus

    fun cancelBooking(bookingId: String) {
        // The block calls cancelBooking.execute first, so a ConsumableEvent is built only if that
        // call returns without throwing.
        executeWithStatusUpdate(
            {
                cancelBooking.execute(bookingId)
                ConsumableEvent(Unit)
            },
            { status -> _cancelBookingRequestStatus.value = status }
        )
    }

    fun finishBooking(bookingId: String) {
        executeWithStatusUpdate(
            {
                // The consumption returned by the interactor becomes the event payload, delivered
                // through prepaidBookingCodeConsumptionRequestStatus.
                val consumption = consumePrepaidBookingCode.execute(bookingId)
                ConsumableEvent(consumption)
            },
            { status -> _prepaidBookingCodeConsumptionRequestStatus.value = status }
        )
    }

    class Factory(
        private val application: CdrApplication
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PaymentStatusViewModel(
                application,
                CancelBooking(application.examBookingRepository),
                ConsumePrepaidBookingCode(application.examBookingRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
