/*
 * Gates the flashcard quiz on premium status: the IsPremium result, delivered on the main thread
 * through the base observer, either opens the quiz or shows the premium access dialog.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.view.FlashcardNumberChoiceView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FlashcardNumberChoicePresenter(private val isPremium: IsPremium) : BasePresenter<Boolean>() {

    fun initialize(view: FlashcardNumberChoiceView) {
        super.view = view
    }

    fun checkQuizAccess() {
        isPremium.buildUseCaseSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    /**
     * If the lookup fails, neither branch runs; the base observer shows the error instead.
     */
    override fun showInView(content: Boolean) {
        val flashcardNumberChoiceView = view as? FlashcardNumberChoiceView

        if (content) {
            flashcardNumberChoiceView?.openFlashCardQuiz()
        } else {
            flashcardNumberChoiceView?.displayPremiumAccessDialog()
        }
    }
}
