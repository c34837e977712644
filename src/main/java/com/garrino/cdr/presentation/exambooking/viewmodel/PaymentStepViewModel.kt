/*
 * Drives the payment step of exam booking: it requests a client secret for a booking and marks the
 * booking as paid. addToCart goes through executeWithStatusUpdate, so each status lands in
 * clientSecretRequestStatus. setPaymentDone calls its interactor directly and publishes no status.
 * The Factory wires both interactors to the application's exam booking repository.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.exambooking.interactor.AddToCartAndGetClientSecret
import com.garrino.cdr.domain.exambooking.interactor.SetPaymentDone
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus

class PaymentStepViewModel(
    application: CdrApplication,
    private val addToCartAndGetClientSecret: AddToCartAndGetClientSecret,
    private val setPaymentDone: SetPaymentDone
) : BaseViewModel(application) {

    private val _clientSecretRequestStatus = MutableLiveData<RequestStatus<String>>()
    val clientSecretRequestStatus: LiveData<RequestStatus<String>> = _clientSecretRequestStatus

    fun addToCart(bookingId: String) {
        // The String returned by the interactor is the client secret, delivered inside the status
        // written to _clientSecretRequestStatus.
        executeWithStatusUpdate(
            { addToCartAndGetClientSecret.execute(bookingId) },
            { status -> _clientSecretRequestStatus.value = status }
        )
    }

    fun setPaymentDone(bookingId: String) {
        // The analytics event is logged before the interactor runs, so it is recorded even if
        // setPaymentDone.execute throws.
        AnalyticsEngine.getInstance(getApplication<Application>()).logEvent("reservation_complete")
        setPaymentDone.execute(bookingId)
    }

    class Factory(
        private val application: CdrApplication
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PaymentStepViewModel(
                application,
                AddToCartAndGetClientSecret(application.examBookingRepository),
                SetPaymentDone(application.examBookingRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
