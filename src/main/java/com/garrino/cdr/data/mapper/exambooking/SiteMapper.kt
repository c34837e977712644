/*
 * Builds domain Site objects from the site data of both session queries, using one shared rule for
 * the exam center type.
 */
package com.garrino.cdr.data.mapper.exambooking

import com.garrino.cdr.data.BookingListQuery
import com.garrino.cdr.data.SessionListQuery
import com.garrino.cdr.data.type.ReservationProviders
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.Site

object SiteMapper {

    /**
     * The address line joins the trimmed street, the zip code and the city. For example, street "
     * S  ", zip "Z" and city "C" give "S - Z C", and only the street is trimmed.
     */
    fun mapSite(siteData: SessionListQuery.Site): Site =
        Site(
            id = siteData.id,
            centerType = mapCenterType(siteData.provider),
            name = siteData.name,
            address = "${siteData.address.trim()} - ${siteData.zipCode} ${siteData.city}",
            latitude = siteData.latitude,
            longitude = siteData.longitude
        )

    fun mapSite(siteData: BookingListQuery.Site): Site =
        Site(
            id = siteData.id,
            centerType = mapCenterType(siteData.provider),
            name = siteData.name,
            address = "${siteData.address.trim()} - ${siteData.zipCode} ${siteData.city}",
            latitude = siteData.latitude,
            longitude = siteData.longitude
        )

    /**
     * Only SGS maps to SGS, and every other provider value becomes LA_POSTE.
     */
    private fun mapCenterType(provider:ReservationProviders): ExamCenterType = when(provider){
        ReservationProviders.SGS -> ExamCenterType.SGS
        else -> ExamCenterType.LA_POSTE
    }
}
