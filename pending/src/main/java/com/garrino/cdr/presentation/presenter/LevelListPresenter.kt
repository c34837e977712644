/*
 * Loads the levels for a given UserProfile.Status and shows them in a LevelListView. initialize
 * stores the view, shows loading and passes the status straight to GetLevelList. The use case runs
 * on the io scheduler, and its result reaches getDefaultEntityObserver on the main thread.
 * showInView maps the levels with levelListItemMapper before rendering.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.userprofile.Level
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.interactor.GetLevelList
import com.garrino.cdr.presentation.model.core.levelListItemMapper
import com.garrino.cdr.presentation.view.LevelListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LevelListPresenter(
        private val getLevelList: GetLevelList
) : BasePresenter<List<Level>>() {

    fun initialize(view: LevelListView, status: UserProfile.Status) {
        this.view = view
        showViewLoading()
        getLevelList(status)
    }

    private fun getLevelList(status: UserProfile.Status) {
        disposable?.dispose()
        getLevelList.buildUseCaseSingle(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    /**
     * The cast holds only because initialize stores a LevelListView as view.
     */
    override fun showInView(content: List<Level>) {
        (view as LevelListView).renderLevelList(levelListItemMapper(content))
    }

}
