/*
 * Keeps the FAQ request status in LiveData and exposes only a read-only view of it. getFaqData
 * runs the use case through the base class helper and stores each status that helper passes back.
 * Factory builds the model around the application's FAQ repository.
 */
package com.garrino.cdr.presentation.faq

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.faq.FaqData
import com.garrino.cdr.domain.faq.GetFaqData
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus

class FaqViewModel(
    application: CdrApplication,
    private val getFaqData: GetFaqData
) : BaseViewModel(application) {

    /**
     * Private mutable backing, so only this class can set statuses.
     */
    private val _faqRequestStatus = MutableLiveData<RequestStatus<FaqData>>()
    val faqRequestStatus: LiveData<RequestStatus<FaqData>>
        get() = _faqRequestStatus

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FaqViewModel(application, GetFaqData(application.faqRepository)) as? T
                ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    fun getFaqData() {
        executeWithStatusUpdate({ getFaqData.execute() }, {
            _faqRequestStatus.value = it
        })
    }

}
