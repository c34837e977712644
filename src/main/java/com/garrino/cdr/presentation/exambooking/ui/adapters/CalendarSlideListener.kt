/*
 * Callbacks for paging the calendar forward or back and for fetching sessions for a given date.
 */
package com.garrino.cdr.presentation.exambooking.ui.adapters

import com.garrino.cdr.domain.exambooking.model.Session
import java.util.Date

interface CalendarSlideListener {
    fun showNextPage()
    fun showPreviousPage()
    fun getSessionList(date: Date): List<Session>
}
