/*
 * Loads an exam's average as a Float and shows it in an AverageView. initialize registers the
 * view, asks for the loading state, then subscribes GetAverage for the exam id. The work runs on
 * the IO scheduler, and the result is observed on the Android main thread by the base class's
 * default observer. showInView passes the value to renderAverage.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.user.interactor.GetAverage;
import com.garrino.cdr.presentation.view.AverageView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AveragePresenter extends BasePresenter<Float> {
    private final GetAverage getAverage;

    public AveragePresenter(GetAverage getAverage) {
        this.getAverage = getAverage;
    }

    public void initialize(LoadDataView view, int examId) {
        setLoadDataView(view);
        showViewLoading();
        getAverage(examId);
    }

    private void getAverage(int examId) {
        getAverage.buildUseCaseSingle(examId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Float average) {
        // The view passed to initialize must be an AverageView, or this cast throws
        // ClassCastException.
        if(getView() != null) {
            ((AverageView)getView()).renderAverage(average);
        }
    }
}
