/*
 * Converts data-layer level and diploma entities into domain Level and Diploma objects, mapping
 * each level's diploma list along with it. An entity whose id is null makes its mapper throw
 * NullPointerException, and the list mappers do not catch it, so one bad entry fails the whole
 * list.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.DiplomaEntity
import com.garrino.cdr.data.entity.LevelEntity
import com.garrino.cdr.domain.userprofile.Diploma
import com.garrino.cdr.domain.userprofile.Level

fun levelMapper(levelEntity : LevelEntity) : Level {
    val id = levelEntity.id
    if (id != null) {
        return Level(id, levelEntity.label, diplomaListMapper(levelEntity.diplomaList));
    }
    throw NullPointerException()
}

fun levelListMapper(levelEntityList : List<LevelEntity>) : List<Level> {
    val levelList = ArrayList<Level>()
    for (levelEntity in levelEntityList) {
        levelList.add(levelMapper(levelEntity))
    }
    return levelList
}

fun diplomaMapper(diplomaEntity : DiplomaEntity) : Diploma {
    val id = diplomaEntity.id
    if (id != null) {
        return Diploma(id, diplomaEntity.label);
    }
    throw NullPointerException()
}

/**
 * A null diploma list maps to an empty list.
 */
fun diplomaListMapper(diplomaEntityList : List<DiplomaEntity>?) : List<Diploma> {
    val diplomaList = ArrayList<Diploma>()
    if (diplomaEntityList != null) {
        for (diplomaEntity in diplomaEntityList) {
            diplomaList.add(diplomaMapper(diplomaEntity))
        }
    }
    return diplomaList
}
