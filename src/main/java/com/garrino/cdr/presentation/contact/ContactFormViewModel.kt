/*
 * Sends a contact form through the SendContactForm use case and publishes each request status as
 * LiveData for observers. It also records whether a send succeeded and holds a mutable list of
 * attachment URIs.
 */
package com.garrino.cdr.presentation.contact

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.contact.ContactForm
import com.garrino.cdr.domain.contact.SendContactForm
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.presentation.SuccessStatus

class ContactFormViewModel(
    application: CdrApplication,
    private val sendContactForm: SendContactForm
) :
    BaseViewModel(application) {

    /**
     * Turns true only when a SuccessStatus arrives and is never reset here, so after an error it
     * stays false until a send succeeds.
     */
    var formSent = false
        private set
    private val _sendFormRequestStatus: MutableLiveData<RequestStatus<Unit>> =
        MutableLiveData()
    val sendFormRequestStatus: LiveData<RequestStatus<Unit>> = _sendFormRequestStatus

    val attachmentUriList = ArrayList<Uri>()

    fun sendContactForm(form: ContactForm) {
        executeWithStatusUpdate({
            sendContactForm.execute(form)
        }) {
            _sendFormRequestStatus.value = it
            if (it is SuccessStatus) formSent = true
        }
    }

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ContactFormViewModel whose use case is built on
         * the application's contactFormRepository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContactFormViewModel(
                application,
                SendContactForm(application.contactFormRepository)
            ) as? T
                ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
