/*
 * Loads the road sign list together with the user's premium flag and renders both as one
 * RoadSignListModel. zipWith waits for both Singles to succeed, so a failure of either one fails
 * the whole load. The work runs on io and the result arrives on the main thread.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.flashcards.interactor.GetRoadSignList
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.model.flashcards.RoadSignListModel
import com.garrino.cdr.presentation.view.RoadSignListView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.zipWith
import io.reactivex.rxjava3.schedulers.Schedulers

class RoadSignListPresenter(private val getRoadSignList: GetRoadSignList,
                            private val isPremium: IsPremium
) : BasePresenter<RoadSignListModel>() {

    fun initialize(view: RoadSignListView) {
        this.view = view
    }

    fun getRoadSignList() {
        showViewLoading()
        isPremium.buildUseCaseSingle()
            .zipWith(getRoadSignList.buildUseCaseSingle())
            .map {
                // first is the IsPremium result and second is the road sign list, matching the
                // order of the zip.
                RoadSignListModel(it.first, it.second)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    override fun showInView(content: RoadSignListModel) {
        (view as? RoadSignListView)?.renderRoadSignList(content)
    }
}
