/*
 * Serializable flashcard whose recognitionCount can change; correctlyAnswered stays null until
 * something sets a result.
 */
package com.garrino.cdr.presentation.model.flashcards

import java.io.Serializable

data class FlashcardModel(val id: String,
                          val name: String,
                          val imageResourceName: String,
                          var recognitionCount: Int): Serializable {

    var correctlyAnswered: Boolean? = null
}
