/*
 * Screen contract showing a flashcards-completed dialog, plus the shared load and error callbacks.
 */
package com.garrino.cdr.presentation.view

interface FlashCardResultView : LoadDataView {
    fun displayFlashCardsCompletedDialog()
}
