/*
 * Fetches an Integer from GetNbQuizzesEnd for a given numberToReach and shows it in a
 * NbQuizzesEndView. initialize sets the view, shows loading and starts the request. showInView
 * forwards the value untouched.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.user.interactor.GetNbQuizzesEnd;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.NbQuizzesEndView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NbQuizzesEndPresenter extends BasePresenter<Integer> {

    private final GetNbQuizzesEnd getNbQuizzesEnd;

    public NbQuizzesEndPresenter(GetNbQuizzesEnd getNbQuizzesEnd) {
        this.getNbQuizzesEnd = getNbQuizzesEnd;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, long numberToReach) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getNbQuizzesEnd(numberToReach);

    }

    /*
     * private : loading
     */

    private void getNbQuizzesEnd(long numberToReach) {
        // numberToReach is passed through as a long; the query runs on the IO scheduler and the
        // answer is delivered on the Android main thread.
        getNbQuizzesEnd.buildUseCaseSingle(numberToReach)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Integer nbQuizzesEnd) {
        ((NbQuizzesEndView) this.view).renderNbQuizzesEnd(nbQuizzesEnd);
    }

}
