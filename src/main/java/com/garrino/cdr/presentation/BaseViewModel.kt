/*
 * Runs a suspending request in viewModelScope and reports its progress to a callback as
 * RequestStatus values: loading first, then success with the result, or an error whose message can
 * be read once.
 */
package com.garrino.cdr.presentation

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.UnknownHostException

abstract class BaseViewModel(application: CdrApplication) : AndroidViewModel(application) {
    companion object {
        private val TAG = BaseViewModel::class.java.simpleName
    }

    /**
     * Returns the launched Job. Because it runs in viewModelScope, clearing the view model cancels
     * the request.
     */
    protected fun <T> executeWithStatusUpdate(
        request: suspend () -> T,
        onRequestStatusChanged: (RequestStatus<T>) -> Unit
    ): Job = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            if (throwable is UnknownHostException) {
                // A failed host lookup is shown as the app's network error text and is not logged.
                onRequestStatusChanged(
                    ErrorStatus(
                        ConsumableEvent(
                            getApplication<CdrApplication>().getString(
                                R.string.error_network
                            )
                        )
                    )
                )
            } else {
                // Other failures are logged, then reported with their own message, or with the
                // generic text when that message is null.
                log(TAG, throwable)
                onRequestStatusChanged(
                    ErrorStatus(
                        ConsumableEvent(
                            throwable.message ?: getApplication<CdrApplication>().getString(
                                com.garrino.data.R.string.error_generic
                            )
                        )
                    )
                )
            }
        }
    ) {
        onRequestStatusChanged(LoadingStatus())
        // request() runs before SuccessStatus is built, so if it throws, the callback sees Loading
        // and then Error.
        onRequestStatusChanged(SuccessStatus(request()))
    }
}
