/*
 * Looks up sessions near a latitude and longitude between two dates, with a reduced-mobility flag,
 * passing all five arguments in order to the repository and returning its list.
 */
package com.garrino.cdr.domain.exambooking.interactor

import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository
import java.util.Date

class GetSessionNearPositionList(private val examBookingRepository: ExamBookingRepository) {
    suspend fun execute(
        lat: Double,
        lng: Double,
        dateMin: Date,
        dateMax: Date,
        hasReducedMobility: Boolean
    ): List<Session> = examBookingRepository.getSessionNearPositionList(
        lat,
        lng,
        dateMin,
        dateMax,
        hasReducedMobility
    )
}
