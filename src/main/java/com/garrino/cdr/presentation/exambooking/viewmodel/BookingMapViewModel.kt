/*
 * Holds the state behind an exam-site map, which is a site list request plus a date range the user
 * can pick. getSiteList first stores two display flags. It then runs GetSiteNearPositionList
 * through executeWithStatusUpdate and writes each status into a private MutableLiveData, which is
 * exposed read-only. The start and end calendars change only through the two date callbacks, and
 * choosing a start moves the end if the start passes it.
 */
package com.garrino.cdr.presentation.exambooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.exambooking.interactor.GetSiteNearPositionList
import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList
import com.garrino.cdr.presentation.BaseViewModel
import com.garrino.cdr.presentation.RequestStatus
import com.garrino.cdr.utils.cloneAndAdd
import java.util.Calendar
import java.util.Date

class BookingMapViewModel(
    application: CdrApplication,
    private val getSiteNearPositionList: GetSiteNearPositionList
) : BaseViewModel(application) {

    private val _getSiteListRequestStatus =
        MutableLiveData<RequestStatus<List<SiteWithSessionList>>>()
    val getSiteListRequestStatus: LiveData<RequestStatus<List<SiteWithSessionList>>> =
        _getSiteListRequestStatus

    /**
     * Captured once at construction, so the 180-day cap in onStartDateSelected counts from this
     * instant, not from when a date is picked.
     */
    val now: Calendar = Calendar.getInstance()
    /**
     * The default start is three days from now and keeps the current time of day.
     */
    var startDateCalendar: Calendar = Calendar.getInstance().apply {
        add(Calendar.DATE, 3)
    }
        private set
    var endDateCalendar: Calendar = startDateCalendar.cloneAndAdd(Calendar.DATE, 16)
        private set

    /**
     * Only getSiteList changes this, and the view reads it once a result arrives.
     */
    var openNearestSessionSite = false
        private set
    var moveNearestSessionSite = false
        private set

    fun getSiteList(
        lat: Double, lng: Double, dateMin: Date, dateMax: Date,
        openNearestSessionSite: Boolean, moveNearestSessionSite: Boolean,
        hasReducedMobility: Boolean
    ) {
        // Stored before the request starts, so these flags already hold this call's values when
        // its status is published.
        this.openNearestSessionSite = openNearestSessionSite
        this.moveNearestSessionSite = moveNearestSessionSite

        executeWithStatusUpdate({
            getSiteNearPositionList.execute(lat, lng, dateMin, dateMax, hasReducedMobility)
        }, {
            _getSiteListRequestStatus.value = it
        })
    }

    fun onStartDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The month is zero-based, as Calendar expects, and midnight makes the whole start day
        // count.
        startDateCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
        if (startDateCalendar.after(endDateCalendar)) {
            // Change end date to a week if it's not already after
            endDateCalendar = startDateCalendar.cloneAndAdd(Calendar.DATE, 7)
            // If end date is after than 6 month from now, put it to the limit
            val limitDate = now.cloneAndAdd(Calendar.DATE, 180)
            // For example, a start 178 days from now gives an end at day 185, which is past day
            // 180, so the end is clamped to the limit.
            if (endDateCalendar.after(limitDate)) {
                endDateCalendar = limitDate
            }
        }
    }

    fun onEndDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // 23:59:59 makes the end day inclusive, and nothing here checks it against the start or
        // the cap.
        endDateCalendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59)
    }

    class Factory(private val application: CdrApplication) : ViewModelProvider.Factory {
        /**
         * modelClass is not consulted, and a BookingMapViewModel is always built.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BookingMapViewModel(
                application,
                GetSiteNearPositionList(application.examBookingRepository)
            )
                    as? T ?: throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
