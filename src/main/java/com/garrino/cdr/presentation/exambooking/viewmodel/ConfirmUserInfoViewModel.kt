/*
 * Books an exam for a person in a chosen session and exposes the outcome. bookExam runs the
 * BookExam interactor through executeWithStatusUpdate and writes the RequestStatus values it
 * reports into bookExamRequestStatus for the screen to observe. The Factory wires that interactor
 * to the application's examBookingRepository.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.exambooking.interactor.BookExam
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.Person
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus

class ConfirmUserInfoViewModel(
    application: CdrApplication,
    private val bookExam: BookExam
) : BaseViewModel(application) {

    /**
     * Not assigned in this class; a caller stores the result here so it lives as long as the view
     * model.
     */
    var currentBookingResult: BookingResult? = null

    private val _bookExamRequestStatus = MutableLiveData<RequestStatus<BookingResult>>()
    val bookExamRequestStatus: LiveData<RequestStatus<BookingResult>> get() = _bookExamRequestStatus

    fun bookExam(client: Person, session: Session, examType: ExamType) {
        executeWithStatusUpdate(
            { bookExam.execute(client, session, examType) }
        ) {
            _bookExamRequestStatus.value = it
        }
    }

    /**
     * Ignores modelClass and returns a ConfirmUserInfoViewModel cast to T.
     */
    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ConfirmUserInfoViewModel(
                application,
                BookExam(application.examBookingRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
