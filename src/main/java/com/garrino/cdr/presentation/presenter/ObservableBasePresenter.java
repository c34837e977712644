/*
 * Base for presenters that consume an RxJava Observable and show each emitted value in a
 * LoadDataView. A subclass sets the view, subscribes its stream with getDefaultEntityObserver and
 * implements showInView. The inner observer stores the subscription, hides loading and calls
 * showInView on every item, or logs and reports errors. onDestroy disposes the stored subscription
 * and drops the view.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

abstract class ObservableBasePresenter<C> {
    private static final String TAG = ObservableBasePresenter.class.getSimpleName();

    /**
     * Holds the subscription most recently passed to an EntityObserver, and onDestroy disposes it.
     */
    private Disposable disposable;
    LoadDataView view;

    public void setView(LoadDataView loadDataView) {
        this.view = loadDataView;
    }

    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        this.disposable = null;
        this.view = null;
    }

    void showViewLoading() {
        if (this.view != null) {
            this.view.showLoading();
        }
    }

    protected abstract void showInView(C results);

    private class EntityObserver implements Observer<C> {

        EntityObserver() {
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(@NonNull C results) {
            // Loading is hidden on every emission, so repeated items from a polling stream simply
            // hide it again.
            hideViewLoading();
            showInView(results);
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.log(TAG, e);
            hideViewLoading();
            if (view != null) {
                // With a null exception message, the text shown is "onError : null".
                view.showError("onError : " + e.getMessage());
            }
        }

        @Override
        public void onComplete() {

        }

        private void hideViewLoading() {
            if (view != null) {
                view.hideLoading();
            }
        }
    }

    ObservableBasePresenter<C>.EntityObserver getDefaultEntityObserver() {
        return new EntityObserver();
    }
}
