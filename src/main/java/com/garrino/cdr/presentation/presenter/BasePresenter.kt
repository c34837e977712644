/*
 * Shared base for presenters that run one RxJava Single and send its outcome to a LoadDataView.
 * Subclasses subscribe their chain with defaultEntityObserver, which stores each subscription in
 * disposable, hides loading, then calls showInView on success or shows an error message. onStop
 * cancels running work but keeps the view, and onDestroy also detaches it, so any later callback
 * finds a null view.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.presentation.view.LoadDataView
import com.garrino.cdr.utils.log

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException

import java.net.UnknownHostException

abstract class BasePresenter<C : Any> {

    @JvmField
    protected var view: LoadDataView? = null
    protected val disposable = CompositeDisposable()
    protected val defaultEntityObserver = EntityObserver()

    protected fun setLoadDataView(view: LoadDataView) {
        this.view = view
    }

    /** The view is a field for the older presenters; these are the accessors the others call. */
    protected fun getView(): LoadDataView? = view

    protected fun setView(view: LoadDataView?) {
        this.view = view
    }

    fun onStop() {
        // clear() disposes current subscriptions but leaves the container usable, so the presenter
        // can subscribe again after onStop.
        disposable.clear()
    }

    fun onDestroy() {
        onStop()
        view = null
    }

    protected fun showViewLoading() {
        view?.showLoading()
    }

    /**
     * Implements both the RxJava 3 and RxJava 2 single observer interfaces, so one instance can
     * subscribe to chains of either version.
     */
    protected inner class EntityObserver : SingleObserver<C>, io.reactivex.SingleObserver<C> {

        override fun onSubscribe(d: Disposable) {
            disposable.add(d)
        }

        /** An RxJava 2 subscription of the older presenters, disposed with the others. */
        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            disposable.add(Disposable.fromAction { d.dispose() })
        }

        override fun onSuccess(entityList: C) {
            hideViewLoading()
            showInView(entityList)
        }

        override fun onError(e: Throwable) {
            log(TAG, e)
            hideViewLoading()
            if (e is UnknownHostException) {
                view?.showErrorInternet()
            } else {
                val defaultMessage = "Une erreur est survenue"
                // For a CompositeException the first inner exception's message is shown, falling
                // back to the composite's own message, then to the default text.
                if (e is CompositeException) {
                    view?.showError(e.exceptions.getOrNull(0)?.message ?: e.message
                    ?: defaultMessage)
                } else {
                    view?.showError(e.message ?: defaultMessage)
                }
            }
        }

        private fun hideViewLoading() {
            view?.hideLoading()
        }
    }

    protected abstract fun showInView(content: C)

    companion object {
        private val TAG = BasePresenter::class.java.simpleName
    }
}
