/*
 * Asks the IsSubscribeGooglePlay use case whether the user holds a subscription and shows the
 * Boolean answer. initialize sets the view, shows loading and starts the query. showInView passes
 * the result unchanged to IsSubscribeGooglePlayView. The RxJava 3 Schedulers and AndroidSchedulers
 * classes are used here.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.billing.interactors.IsSubscribeGooglePlay;
import com.garrino.cdr.presentation.view.IsSubscribeGooglePlayView;
import com.garrino.cdr.presentation.view.LoadDataView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class IsSubscribeGooglePlayPresenter extends BasePresenter<Boolean> {
    private final IsSubscribeGooglePlay isSubscribeGooglePlay;

    public IsSubscribeGooglePlayPresenter(IsSubscribeGooglePlay isSubscribeGooglePlay) {
        this.isSubscribeGooglePlay = isSubscribeGooglePlay;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getSubscriptionInfo();
    }

    /*
     * private : loading
     */

    private void getSubscriptionInfo() {
        // The use case takes no argument; it runs on the IO scheduler and reports on the main
        // thread.
        isSubscribeGooglePlay.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Boolean isSubscribeGooglePlay) {
        ((IsSubscribeGooglePlayView) this.view).renderIsSubscribeGooglePlay(isSubscribeGooglePlay);
    }

}
