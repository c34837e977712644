/*
 * Converts domain and sector entities into profile info objects, nesting each domain's sectors
 * inside it.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.DomainEntity
import com.garrino.cdr.data.entity.SectorEntity
import com.garrino.cdr.domain.userprofile.DomainInfo
import com.garrino.cdr.domain.userprofile.SectorInfo

/**
 * The !! throws NullPointerException when the entity has no id, which aborts the whole list
 * mapping.
 */
fun domainMapper(domainEntity: DomainEntity) : DomainInfo =
    DomainInfo(
        id = domainEntity.id!!,
        name = domainEntity.name,
        sectorList = sectorListMapper(domainEntity.sectorList)
    )

fun domainListMapper(domainEntityList : List<DomainEntity>): List<DomainInfo> {
    val domainList = ArrayList<DomainInfo>()

    domainEntityList.forEach {
        domainList.add(domainMapper(it))
    }

    return domainList
}

/**
 * The sector's label becomes its name.
 */
fun sectorMapper(sectorEntity: SectorEntity) : SectorInfo =
    SectorInfo(
        id = sectorEntity.id!!,
        name = sectorEntity.label
    )

/**
 * A null sector list yields an empty list rather than null.
 */
fun sectorListMapper(sectorEntityList : List<SectorEntity>?) : List<SectorInfo> {
    val sectorList = ArrayList<SectorInfo>()

    sectorEntityList?.forEach {
        sectorList.add(sectorMapper(it))
    }

    return sectorList
}
