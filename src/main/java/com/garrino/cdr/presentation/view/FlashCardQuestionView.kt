/*
 * Screen contract that renders a flashcard list and shows a learned-signs message, with load and
 * error callbacks.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.flashcards.FlashcardModel

interface FlashCardQuestionView : LoadDataView {
    fun renderFlashCardList(flashCards: List<FlashcardModel>)
    fun displayLearnedSignsInsideMessage()
}
