/*
 * Converts status entities into domain scholarship trees, where each status holds levels, each
 * level holds diplomas and each diploma holds specialities. Any level, diploma or speciality whose
 * id is null is dropped by mapNotNull. A null child list becomes an empty one, so the domain
 * objects never carry null ids or null lists.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.DiplomaEntity
import com.garrino.cdr.data.entity.LevelEntity
import com.garrino.cdr.data.entity.SpecialityEntity
import com.garrino.cdr.data.entity.StatusEntity
import com.garrino.cdr.domain.userprofile.DiplomaInfo
import com.garrino.cdr.domain.userprofile.LevelInfo
import com.garrino.cdr.domain.userprofile.SpecialityInfo
import com.garrino.cdr.domain.userprofile.StatusScholarshipInfo

fun statusScholarshipMapper(statusEntity: StatusEntity): StatusScholarshipInfo {
    // The entity id is the status key string, which statusMapper in UserProfileMapper turns into
    // the enum.
    val status= statusMapper(statusEntity.id)
    val scholarshipList = statusEntity.levelList?.mapNotNull { levelInfoMapper(it) } ?: emptyList()
    return StatusScholarshipInfo(status, scholarshipList)
}

fun levelInfoMapper(levelEntity: LevelEntity): LevelInfo? {
    return levelEntity.run {
        id?.let {
            val diplomaList = diplomaList?.mapNotNull { diplomaInfoMapper(it) } ?: emptyList()
            LevelInfo(it, label, diplomaList)
        }
    }
}

fun diplomaInfoMapper(diplomaEntity: DiplomaEntity): DiplomaInfo? {
    return diplomaEntity.run {
        id?.let {
            // After mapping, distinct() drops specialities that compare equal, so a speciality
            // repeated in the entity list appears only once.
            val specialityInfoList =
                specialityEntity?.mapNotNull { specialityInfoMapper(it) }?.distinct() ?: emptyList()
            DiplomaInfo(it, diplomaEntity.label, specialityInfoList)
        }
    }
}

fun specialityInfoMapper(specialityEntity: SpecialityEntity): SpecialityInfo? {
    return specialityEntity.run {
        id?.let {
            SpecialityInfo(it, specialityEntity.label)
        }
    }
}
