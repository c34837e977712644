/*
 * Fetches an optional remote message and displays it on a RemoteMessageView, without using
 * BasePresenter. The Maybe may finish empty or with an error; both end silently, and only a
 * success reaches the view. Subscriptions stay in the composite until onDestroy clears them and
 * detaches the view.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.remoteMessage.GetRemoteMessage
import com.garrino.cdr.domain.remoteMessage.RemoteMessage
import com.garrino.cdr.presentation.view.RemoteMessageView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class RemoteMessagePresenter(private val getRemoteMessage: GetRemoteMessage) {

    private var view: RemoteMessageView? = null
    private val disposable: CompositeDisposable = CompositeDisposable()

    fun intialize(view: RemoteMessageView) {
        this.view = view
    }

    fun getRemoteMessage() {
        getRemoteMessage.buildUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MaybeObserver<RemoteMessage> {
                override fun onSuccess(message: RemoteMessage) {
                    view?.displayRemoteMessage(message)
                }

                override fun onSubscribe(d: Disposable) {
                    this@RemoteMessagePresenter.disposable.add(d)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {}
            })
    }

    fun onDestroy() {
        disposable.clear()
        // Clearing first cancels any pending request, and nulling the view makes a late onSuccess
        // do nothing.
        view = null
    }
}
