/*
 * Loads the about information on an IO thread and hands it to an AboutView on the main thread,
 * with errors and disposal handled by BasePresenter's shared observer.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.about.interactor.GetAboutInfo
import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.presentation.view.AboutView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AboutPresenter(private val getAboutInfo: GetAboutInfo) : BasePresenter<AboutInfo>() {

    fun initialize(view: AboutView) {
        super.view = view
    }

    fun getAboutInfo() {
        getAboutInfo.buildUseCase()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(defaultEntityObserver)
    }

    /**
     * The safe cast drops the result if the attached view is not an AboutView or has been cleared.
     */
    override fun showInView(content: AboutInfo) {
        (view as? AboutView)?.renderAboutInfo(content)
    }
}
