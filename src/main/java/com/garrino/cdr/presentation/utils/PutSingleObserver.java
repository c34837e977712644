/*
 * A SingleObserver<Boolean> for fire-and-forget writes that ignores the subscription and the
 * result and only logs errors.
 */
package com.garrino.cdr.presentation.utils;

import com.garrino.cdr.utils.LogUtilsKt;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class PutSingleObserver implements SingleObserver<Boolean> {

    private static final String TAG = PutSingleObserver.class.getSimpleName();

    /**
     * The Disposable is not kept, so the subscription cannot be disposed from here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Boolean aBoolean) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtilsKt.log(TAG, e);
    }
}
