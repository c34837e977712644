/*
 * Loads the domain list and shows it in a DomainListView. initialize stores the view and shows
 * loading, then runs GetDomainList on the io scheduler and delivers the result on the Android main
 * thread to getDefaultEntityObserver. showInView maps the domains with domainListItemMapper before
 * rendering.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.userprofile.Domain
import com.garrino.cdr.domain.userprofile.interactor.GetDomainList
import com.garrino.cdr.presentation.model.core.domainListItemMapper
import com.garrino.cdr.presentation.view.DomainListView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DomainListPresenter(
        private val getDomainList: GetDomainList
) : BasePresenter<List<Domain>>() {

    fun initialize(view: DomainListView) {
        this.view = view
        showViewLoading()
        getDomainList()
    }

    private fun getDomainList() {
        disposable?.dispose()
        getDomainList.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver())
    }

    /**
     * The cast relies on initialize having set view to a DomainListView.
     */
    override fun showInView(content: List<Domain>) {
        (view as DomainListView).renderDomainList(domainListItemMapper(content))
    }

}
