/*
 * Checks whether every road sign has been recognized at least twice and, if so, asks the
 * FlashCardResultView to show a completion dialog. A false result shows nothing.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.flashcards.interactor.GetRoadSignList
import com.garrino.cdr.presentation.view.FlashCardResultView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FlashCardResultPresenter(
    private val getRoadSignList: GetRoadSignList
) : BasePresenter<Boolean>() {

    fun initialize(view: FlashCardResultView) {
        setLoadDataView(view)
    }

    fun checkIfFlashCardsCompleted() {
        // all() is true for an empty list, so with no road signs the dialog is shown as well.
        getRoadSignList.buildUseCaseSingle()
            .map { roadSigns ->
                roadSigns.all { (it.recognitionCount >= 2) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    override fun showInView(content: Boolean) {
        if (content) {
            (view as? FlashCardResultView)?.displayFlashCardsCompletedDialog()
        }
    }
}
