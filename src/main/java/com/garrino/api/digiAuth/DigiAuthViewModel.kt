/*
 * Runs registration, sign-in and password-reset calls on AuthManager in the view model's coroutine
 * scope, and publishes each call's progress as LiveData. authenticate and resetPassword both go
 * through executeWithStatusUpdate, which emits LoadingStatus and then either SuccessStatus with
 * the result or ErrorStatus if the request throws. Errors carry a ConsumableMessage, so an
 * observer can show the text only once even when LiveData redelivers the status. Factory builds
 * the view model from a stored Application and AuthManager for ViewModelProvider.
 */
package com.garrino.api.digiAuth

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garrino.api.auth.AuthManager
import com.garrino.api.auth.model.KeycloakToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class DigiAuthViewModel(
    application: Application,
    private val authManager: AuthManager
) : AndroidViewModel(application) {

    companion object {
        val TAG = DigiAuthViewModel::class.java.simpleName
    }

    private val _authRequestStatus = MutableLiveData<RequestStatus<AuthResult>>()
    val authRequestStatus: LiveData<RequestStatus<AuthResult>> = _authRequestStatus

    private val _resetPasswordRequestStatus = MutableLiveData<RequestStatus<Unit>>()
    val resetPasswordRequestStatus: LiveData<RequestStatus<Unit>> = _resetPasswordRequestStatus

    fun authenticate(authType: AuthType, email: String, password: String) {
        executeWithStatusUpdate(
            request = {
                AuthResult(
                    authType = authType,
                    token = when (authType) {
                        AuthType.REGISTER -> authManager.register(email, password)
                        AuthType.SIGN_IN -> authManager.signIn(email, password)
                    }
                )
            },
            onRequestStatusChanged = { status -> _authRequestStatus.value = status }
        )
    }

    fun resetPassword(email: String) {
        executeWithStatusUpdate(
            request = { authManager.resetPassword(email) },
            onRequestStatusChanged = { status -> _resetPasswordRequestStatus.value = status }
        )
    }

    /**
     * Both public callers ignore the returned Job. viewModelScope cancels the Job when the view
     * model is cleared, and it runs on the main thread, which setting LiveData.value requires.
     */
    private fun <T> executeWithStatusUpdate(
        request: suspend (() -> T),
        onRequestStatusChanged: (RequestStatus<T>) -> Unit
    ): Job {
        // The handler, not a try/catch, turns a thrown exception into an ErrorStatus, so a failed
        // request moves the stream from loading to error.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is UnknownHostException -> onRequestStatusChanged(
                    RequestStatus.ErrorStatus(
                        ConsumableMessage(
                            getApplication<Application>().getString(R.string.digi_auth_error_network)
                        )
                    )
                )
                else -> {
                    // Stack traces are logged only when AuthManager reports debug mode. The
                    // observer gets the exception's message, or the generic string when that
                    // message is null.
                    if (authManager.isDebug()) {
                        Log.e(TAG, throwable.stackTraceToString())
                    }
                    onRequestStatusChanged(
                        RequestStatus.ErrorStatus(
                            ConsumableMessage(
                                throwable.message
                                    ?: getApplication<Application>().getString(R.string.digi_auth_error_generic)
                            )
                        )
                    )
                }
            }
        }
        // LoadingStatus is posted before request() suspends. SuccessStatus is posted only if
        // request returns without throwing.
        return viewModelScope.launch(coroutineExceptionHandler) {
            onRequestStatusChanged(RequestStatus.LoadingStatus())
            onRequestStatusChanged(RequestStatus.SuccessStatus(request()))
        }
    }

    sealed class RequestStatus<T> {
        class LoadingStatus<T> : RequestStatus<T>()
        class SuccessStatus<T>(val result: T) : RequestStatus<T>() {
            /**
             * LiveData redelivers its last value to new observers, so this flag keeps a success
             * from being acted on again after re-subscribing.
             */
            var isHandled = false
        }
        class ErrorStatus<T>(val consumableMessage: ConsumableMessage) : RequestStatus<T>()
    }

    data class AuthResult(
        val authType: AuthType,
        val token: KeycloakToken
    )

    // Hands out its message only once; later calls return null.
    class ConsumableMessage(private val message: String) {
        private var isConsumed = false
        fun getMessage(): String? {
            // For example, the first call returns the text and sets the flag. A redelivered
            // ErrorStatus then yields null, so the observer does not show it again.
            return if (!isConsumed) {
                isConsumed = true
                message
            } else {
                null
            }
        }
    }

    class Factory(
        private val application: Application,
        private val authManager: AuthManager
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not consulted. Every request builds a DigiAuthViewModel from the
            // stored application and authManager.
            return DigiAuthViewModel(
                application = application,
                authManager = authManager
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
