/*
 * Checks whether the user is premium and shows the answer in a PremiumView. IsPremium takes no
 * arguments; its Single runs on the IO scheduler and is observed on the Android main thread by the
 * base class's default observer. showInView passes the Boolean to renderPremium when a view is
 * present.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.PremiumView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PremiumPresenter extends BasePresenter<Boolean> {
    private final IsPremium isPremiumUseCase;

    public PremiumPresenter(IsPremium isPremiumUseCase) {
        this.isPremiumUseCase = isPremiumUseCase;
    }

    public void initialize(LoadDataView view) {
        setLoadDataView(view);
        showViewLoading();
        getUserStatus();
    }

    private void getUserStatus() {
        isPremiumUseCase.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Boolean isPremium) {
        if(getView() != null) {
            ((PremiumView)getView()).renderPremium(isPremium);
        }
    }
}
