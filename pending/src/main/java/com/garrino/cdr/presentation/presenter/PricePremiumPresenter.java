/*
 * Loads the price of a premium offer and shows it as a string. initialize attaches the view, asks
 * it to show loading, then starts the GetPricePremium use case for the given offer; the resulting
 * String reaches showInView, which passes it unchanged to the PricePremiumView.
 */
package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.interactors.GetPricePremium;
import com.garrino.cdr.presentation.view.LoadDataView;
import com.garrino.cdr.presentation.view.PricePremiumView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PricePremiumPresenter extends BasePresenter<String> {

    private final GetPricePremium getPricePremium;

    public PricePremiumPresenter(GetPricePremium getPricePremium) {
        this.getPricePremium = getPricePremium;
    }

    /*
     * public : methods
     */
    public void initialize(LoadDataView loadDataView, PremiumOffer offer) {
        this.setView(loadDataView);
        this.showViewLoading();
        this.getProductPrice(offer);

    }


    /*
     * private : loading
     */

    private void getProductPrice(PremiumOffer offer) {
        // The lookup runs on the IO scheduler and its result is delivered on the Android main
        // thread, so the view can be updated directly.
        getPricePremium.buildUseCaseSingle(offer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDefaultEntityObserver());
    }

    @Override
    protected void showInView(String productPrice) {
        ((PricePremiumView) this.view).renderPrice(productPrice);
    }

}
