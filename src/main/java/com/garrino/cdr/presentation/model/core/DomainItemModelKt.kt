/*
 * Maps domain-layer Domain objects into DomainItemModel view items, and maps each domain's sectors
 * into SectorItemModels along the way.
 */
@file:JvmName("DomainItemModelKt")

package com.garrino.cdr.presentation.model.core

import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.Sector

/**
 * Keeps the input's iteration order; an empty collection yields an empty list.
 */
fun domainListItemMapper(domainList: Collection<Domain>): List<DomainItemModel> {
    val domainItemModelList = mutableListOf<DomainItemModel>()
    domainList.forEach { domain ->
        domainItemModelList += DomainItemModel(
            domain.id,
            domain.name,
            sectorListItemMapper(domain.sector)
        )
    }

    return domainItemModelList
}

/**
 * Copies id and name unchanged; domainListItemMapper calls it once per domain.
 */
fun sectorListItemMapper(sectorList: List<Sector>): List<SectorItemModel> {
    val sectorItemModelList = mutableListOf<SectorItemModel>()
    sectorList.forEach { sector ->
        sectorItemModelList += SectorItemModel(
            sector.id,
            sector.name
        )
    }

    return sectorItemModelList
}
