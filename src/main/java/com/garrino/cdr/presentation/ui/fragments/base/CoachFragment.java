/*
 * Asks the user repository whether the user is premium-assisted and passes the answer to
 * subclasses through coachVisible, but only while the fragment is still added. Subclasses then
 * call showCoach or hiddenCoach to switch the Intercom launcher and in-app messages on or off. The
 * lookup runs on the io scheduler and delivers its result on the main thread. Its subscription is
 * kept in a field so that onStop can cancel it.
 */
package com.garrino.cdr.presentation.ui.fragments.base;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.user.interactor.IsPremiumAssisted;
import com.garrino.cdr.utils.LogUtilsKt;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class CoachFragment extends BaseFragment {

    private static final String TAG = CoachFragment.class.getSimpleName();
    /**
     * Starts true, so hiddenCoach does nothing until a premium result sets it false; hiddenCoach
     * sets it back to true once the Intercom views are hidden.
     */
    private boolean isHiddenCoach = true;

    /**
     * Subscription of the latest lookup, captured in onSubscribe and disposed in onStop.
     */
    private Disposable disposable;

    protected void loadPremiumAssisted() {
        // The lookup is skipped when the fragment is not the visible page or has no activity,
        // because the application and its repository are reached through the activity.
        if (getUserVisibleHint() && getActivity() != null) {
            CdrApplication application = (CdrApplication) getActivity().getApplication();

            IsPremiumAssisted interactor = new IsPremiumAssisted(application.getUserRepository());

            interactor
                    .buildUseCaseSingle()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            CoachFragment.this.disposable = disposable;
                        }

                        @Override
                        public void onSuccess(Boolean premiumAssisted) {
                            // The result can arrive after the fragment has been detached; it is
                            // dropped then, so coachVisible is never called on a detached
                            // fragment.
                            if (isAdded()) {
                                if (premiumAssisted) {
                                    isHiddenCoach = false;

                                    coachVisible(true);
                                } else {
                                    coachVisible(false);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Errors are only logged, so coachVisible is not called and
                            // isHiddenCoach keeps its value.
                            LogUtilsKt.log(TAG, throwable);
                        }
                    });
        }
    }

    protected abstract void coachVisible(boolean isVisible);

    protected void showCoach() {
        // Acts only while the fragment is shown; handlePushMessage lets a pending Intercom push
        // message be displayed now that the launcher is visible.
        if (isVisible()) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().handlePushMessage();
        }
    }

    protected void hiddenCoach() {
        // Hides only after a true premium result has cleared the flag, so repeated calls make no
        // further Intercom calls.
        if (!isHiddenCoach) {
            isHiddenCoach = true;

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        }
    }

    @Override
    public void onStop() {
        // Disposing cancels a lookup still in flight, so no callback reaches the fragment after it
        // stops; the field is cleared so a later onStop without a new lookup skips this.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        super.onStop();
    }
}
