package com.garrino.cdr.domain.flashcards.interactor

import com.garrino.cdr.domain.flashcards.RoadSignRepository
import com.garrino.cdr.domain.flashcards.model.RoadSign
import io.reactivex.rxjava3.core.Single

/**
 * Use Case qui permet de récupérer la liste des panneaux de signalisations.
 */

class GetRoadSignList (private val roadSignRepository: RoadSignRepository) {

    /**
     * Returns the repository Single as is; subscribing, threading and error handling are left to
     * the caller.
     */
    fun buildUseCaseSingle(): Single<List<RoadSign>> = roadSignRepository.getRoadSignList()

}
