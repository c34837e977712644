/*
 * A CompletableObserver that ignores subscription and completion and only logs errors under the
 * class name; the Disposable is not kept, so the work cannot be cancelled.
 */
package com.garrino.cdr.presentation.utils

import com.garrino.cdr.utils.log
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class NoErrorCompletableObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        log(TAG, e)
    }

    companion object {
        private val TAG = NoErrorCompletableObserver::class.java.simpleName
    }
}
