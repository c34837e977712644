/*
 * Runs the same query as the session lookup, but the repository returns sites, each with its
 * session list; the position, the date bounds and the reduced-mobility flag pass through in order.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository
import java.util.Date

class GetSiteNearPositionList(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(
        lat: Double,
        lng: Double,
        dateMin: Date,
        dateMax: Date,
        hasReducedMobility: Boolean
    ): List<SiteWithSessionList> = examBookingRepository.getSiteNearPositionList(
        lat,
        lng,
        dateMin,
        dateMax,
        hasReducedMobility
    )
}
