/*
 * Screen contract that either shows a premium access dialog or opens the flashcard quiz.
 */
package com.garrino.cdr.presentation.view

interface FlashcardNumberChoiceView : LoadDataView {
    fun displayPremiumAccessDialog()
    fun openFlashCardQuiz()
}
