/*
 * Builds a domain RoadSign from a stored entity, adding a recognition count supplied by the caller
 * and passing entity.image through as imageResourceName.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.RoadSignEntity
import com.garrino.cdr.domain.flashcards.model.RoadSign

object RoadSignMapper {

    fun mapRoadSign(entity: RoadSignEntity, recognitionCount: Int) = RoadSign(
        id = entity.id,
        name = entity.name,
        imageResourceName = entity.image,
        recognitionCount = recognitionCount
    )
}
