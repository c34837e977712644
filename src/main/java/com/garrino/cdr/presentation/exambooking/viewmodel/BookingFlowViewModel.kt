/*
 * Exposes the booking user's info as LiveData of a request status. The status is filled by running
 * GetBookingUserInfo through BaseViewModel's executeWithStatusUpdate, and each reported status is
 * written to the LiveData. setNeph edits the loaded result in place and re-emits it, so it only
 * works after a success status exists. Factory wires the interactor to the application's exam
 * booking repository.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.exambooking.interactor.GetBookingUserInfo
import com.garrino.cdr.domain.exambooking.model.BookingUserInfo
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.presentation.SuccessStatus

class BookingFlowViewModel(
        application: CdrApplication,
        private val getBookingUserInfo: GetBookingUserInfo,
) : BaseViewModel(application) {

    private val _userInfoRequestStatus: MutableLiveData<RequestStatus<BookingUserInfo>> = MutableLiveData()
    val userInfoRequestStatus: LiveData<RequestStatus<BookingUserInfo>> = _userInfoRequestStatus

    fun getUserInfo() {
        executeWithStatusUpdate(
                { getBookingUserInfo.execute() },
                { status ->
                    _userInfoRequestStatus.value = status
                }
        )
    }

    /**
     * Any status other than SuccessStatus, including none yet, makes this a no-op.
     */
    fun setNeph(neph: String) {
        (_userInfoRequestStatus.value as? SuccessStatus<BookingUserInfo>)?.result?.let { result ->
            result.neph = neph
            // Wrapping the same mutated object in a new SuccessStatus notifies observers, and
            // assigning value requires the main thread.
            _userInfoRequestStatus.value = SuccessStatus(result)
        }
    }

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        /**
         * modelClass is not consulted: a BookingFlowViewModel is built whatever class is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BookingFlowViewModel(
                    application,
                    GetBookingUserInfo(application.examBookingRepository),
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
