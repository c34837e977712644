/*
 * Holds the date range and nearby-session search for a calendar screen. The two selection methods
 * are the only writers of the start and end Calendars. A later start pushes the end forward,
 * capped at 180 days from creation. Search results pass through executeWithStatusUpdate into
 * getSessionListRequestStatus.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.exambooking.interactor.GetSessionNearPositionList
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.utils.cloneAndAdd

import java.util.Calendar
import java.util.Date

class CalendarViewModel(application: CdrApplication, private val getSessionNearPositionList: GetSessionNearPositionList) : BaseViewModel(application) {
    var searchAddress: String? = null

    /**
     * Captured once at construction, so the 180-day cap is measured from when the view model was
     * built.
     */
    val now: Calendar = Calendar.getInstance()
    var startDateCalendar: Calendar = Calendar.getInstance().apply {
        add(Calendar.DATE, 3)
    }
        private set
    /**
     * By default the end is 16 days after the start: created on day 0, the start is day 3 and the
     * end day 19.
     */
    var endDateCalendar = startDateCalendar.cloneAndAdd(Calendar.DATE, 16)
        private set

    private val _getSessionListRequestStatus = MutableLiveData<RequestStatus<List<Session>>>()
    val getSessionListRequestStatus: LiveData<RequestStatus<List<Session>>> get() = _getSessionListRequestStatus

    fun getSessionNearPositionList(
         lat: Double,
         lng: Double,
         dateMin: Date,
         dateMax: Date,
         hasReducedMobility: Boolean
    ) {
        executeWithStatusUpdate(
            { getSessionNearPositionList.execute(lat, lng, dateMin, dateMax, hasReducedMobility) }
        ) {
            _getSessionListRequestStatus.value = it
        }
    }

    fun onStartDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based as Calendar expects, and midnight puts the whole first day in
        // range; milliseconds are not touched by set.
        startDateCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)

        // Only a start past the end moves the end: with now as day 0, choosing day 175 gives an
        // end of day 191, past the cap, so the end becomes day 180 at now's time of day.
        if (startDateCalendar.after(endDateCalendar)) {
            endDateCalendar = startDateCalendar.cloneAndAdd(Calendar.DATE, 16)
            val maxDate = now.cloneAndAdd(Calendar.DATE, 180)
            if (endDateCalendar.after(maxDate)) {
                endDateCalendar = maxDate
            }
        }
    }

    fun onEndDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // 23:59:59 keeps sessions on the chosen last day inside the range.
        endDateCalendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59)
    }

    /**
     * Builds the view model with GetSessionNearPositionList over the application's
     * examBookingRepository, whatever modelClass is.
     */
    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CalendarViewModel(
                application,
                GetSessionNearPositionList(application.examBookingRepository)
            ) as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
