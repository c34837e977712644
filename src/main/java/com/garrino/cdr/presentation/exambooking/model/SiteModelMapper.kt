/*
 * Turns a domain site with its session list into a SiteModel by copying each field one to one; the
 * list reference is passed on, not copied.
 */
package com.garrino.cdr.presentation.exambooking.model

import com.garrino.cdr.domain.exambooking.model.SiteWithSessionList

object SiteModelMapper {

    fun mapSite(site : SiteWithSessionList) : SiteModel = SiteModel(
            site.id,
            site.centerType,
            site.name,
            site.address,
            site.latitude,
            site.longitude,
            site.sessionList
    )
}
