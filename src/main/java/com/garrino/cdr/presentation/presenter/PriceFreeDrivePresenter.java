package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.freedrive.interactors.GetPriceFreeDrive;
import com.garrino.cdr.presentation.view.PriceFreeDriveView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
public class PriceFreeDrivePresenter extends BasePresenter<Float> {

    private final GetPriceFreeDrive getPriceFreeDrive;

    public PriceFreeDrivePresenter(GetPriceFreeDrive getPriceFreeDrive) {
        this.getPriceFreeDrive = getPriceFreeDrive;
    }

    /**
     * Initializes the presenter by start retrieving the price free drive.
     */
    public void initialize(PriceFreeDriveView priceFreeDriveView) {
        // The view is attached before loading, because showInView casts it to PriceFreeDriveView.
        setView(priceFreeDriveView);

        showViewLoading();
        getPriceFreeDrive();
    }

    /**
     * Loads the price free drive.
     */
    private void getPriceFreeDrive() {
        // The request runs on the io scheduler and the result is delivered on the Android main
        // thread for the view.
        getPriceFreeDrive.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.getDefaultEntityObserver());
    }

    @Override
    protected void showInView(Float price) {
        ((PriceFreeDriveView) view).renderPrice(price);
    }
}
