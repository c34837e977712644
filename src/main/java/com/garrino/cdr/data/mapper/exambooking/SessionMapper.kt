/*
 * Converts session rows from two generated query types into domain Session objects, using one
 * shared UTC date parser and passing the site to SiteMapper. The two overloads are the same apart
 * from their input type.
 */
package com.garrino.cdr.data.mapper.exambooking

import com.garrino.cdr.data.BookingListQuery
import com.garrino.cdr.data.SessionListQuery
import com.garrino.cdr.domain.exambooking.model.Session

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object SessionMapper {
    /**
     * The literal 'Z' together with the GMT time zone makes the parser read each server timestamp
     * as a UTC instant.
     */
    private val DATE_SESSION_SERVER_FORMAT =  SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.ENGLISH
    ).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    /**
     * A session with no site yields null, so no Session is built without a Site. beginAt must
     * parse, while a missing end time or reservation deadline stays null.
     */
    fun mapSession(sessionData: SessionListQuery.Session): Session? = sessionData.site?.let {
        Session(
            sessionId = sessionData.id,
            startDate = DATE_SESSION_SERVER_FORMAT
                .parse(sessionData.beginAt)!!,
            endDate = sessionData.endAt?.let { endAt ->
                DATE_SESSION_SERVER_FORMAT
                    .parse(endAt)
            },
            registrationLimitDate = sessionData.deadlineReservation?.let { deadlineReservation ->
                DATE_SESSION_SERVER_FORMAT
                    .parse(deadlineReservation)
            },
            site = SiteMapper.mapSite(it)
        )
    }

    fun mapSession(sessionData: BookingListQuery.Session): Session? = sessionData.site?.let {
        Session(
            sessionId = sessionData.id,
            startDate = DATE_SESSION_SERVER_FORMAT
                .parse(sessionData.beginAt)!!,
            endDate = sessionData.endAt?.let { endAt ->
                DATE_SESSION_SERVER_FORMAT
                    .parse(endAt)
            },
            registrationLimitDate = sessionData.deadlineReservation?.let { deadlineReservation ->
                DATE_SESSION_SERVER_FORMAT
                    .parse(deadlineReservation)
            },
            site = SiteMapper.mapSite(it)
        )
    }
}
