/*
 * Maps domain Level objects and their diplomas into LevelItemModel and DiplomaItemModel view
 * items, keeping their order.
 */
@file:JvmName("LevelItemModelKt")

package com.garrino.cdr.presentation.model.core

import com.garrino.cdr.domain.userprofile.Diploma
import com.garrino.cdr.domain.userprofile.Level

/**
 * Maps each level's diploma list through diplomaListItemMapper; the resulting items start
 * unchecked.
 */
fun levelListItemMapper(levelList: Collection<Level>): List<LevelItemModel> {
    val levelItemModelList = mutableListOf<LevelItemModel>()
    levelList.forEach { level ->
        levelItemModelList += LevelItemModel(level.id, level.name, diplomaListItemMapper(level.diplomaList))
    }

    return levelItemModelList
}

/**
 * Copies only id and name; an empty list yields an empty list.
 */
fun diplomaListItemMapper(diplomaList: List<Diploma>): List<DiplomaItemModel> {
    val diplomaItemModelList = mutableListOf<DiplomaItemModel>()
    diplomaList.forEach { diploma ->
        diplomaItemModelList += DiplomaItemModel(
            diploma.id, diploma.name
        )
    }
    return diplomaItemModelList
}
