package com.garrino.cdr.domain.flashcards.interactor

import com.garrino.cdr.domain.flashcards.RoadSignRepository

/**
 * Use Case qui permet d'informer le repository qu'un panneau a été reconnu
 */

class SetRoadSignRecognized(private val roadSignRepository: RoadSignRepository) {

    /**
     * Unlike the other flashcard use cases, this returns Unit; an exception thrown by the
     * repository reaches the caller directly.
     */
    fun buildUseCase(roadSignId: String) = roadSignRepository.setRoadSignRecognized(roadSignId)

}
