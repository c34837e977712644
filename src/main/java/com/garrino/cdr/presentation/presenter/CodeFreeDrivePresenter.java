package com.garrino.cdr.presentation.presenter;

import com.garrino.cdr.domain.freedrive.interactors.GetCodeFreeDrive;
import com.garrino.cdr.presentation.view.CodeFreeDriveView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
public class CodeFreeDrivePresenter extends BasePresenter<String> {

    private final GetCodeFreeDrive getCodeFreeDrive;

    public CodeFreeDrivePresenter(GetCodeFreeDrive getCodeFreeDrive) {
        this.getCodeFreeDrive = getCodeFreeDrive;
    }

    /**
     * Initializes the presenter by start retrieving the code Free Drive.
     */
    public void initialize(CodeFreeDriveView CodeFreeDriveView) {
        // The view is attached before the request starts, because showInView casts it to
        // CodeFreeDriveView when the result arrives.
        setView(CodeFreeDriveView);

        showViewLoading();
        getCodeFreeDrive();
    }

    /**
     * Loads the code Free Drive.
     */
    private void getCodeFreeDrive() {
        // The request runs on the io scheduler and the result comes back on the Android main
        // thread, where the view can be updated.
        getCodeFreeDrive.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.getDefaultEntityObserver());
    }

    @Override
    protected void showInView(String code) {
        ((CodeFreeDriveView) view).renderCode(code);
    }
}
