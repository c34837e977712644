package com.garrino.cdr.domain.flashcards.interactor

import com.garrino.cdr.domain.flashcards.RoadSignRepository
import com.garrino.cdr.domain.flashcards.model.RoadSignList
import io.reactivex.rxjava3.core.Single

/**
 * Use Case qui permet de générer une liste de questions pour le mode flashcards.
 */

class GenerateFlashCardQuestions(private val roadSignRepository: RoadSignRepository) {

    fun buildUseCaseSingle(excludeLearnedSigns: Boolean, flashcardCount: Int): Single<RoadSignList> {
        // Arguments are forwarded unchanged; nothing here checks flashcardCount, so zero or
        // negative values reach the repository as given.
        return roadSignRepository.generateFlashcardListForQuiz(excludeLearnedSigns, flashcardCount)
    }

}
