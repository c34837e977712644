/*
 * Hosts the drive tab and picks which child screen to show by asking the free-drive repository for
 * the order status. When the view is created it checks whether the user is connected: a connected
 * user triggers checkStatus, and anyone else gets the home child straight away. checkStatus runs
 * the status query on an IO thread and handles the result on the main thread. OK maps to the code
 * screen and WAIT to the wait screen; any other status opens the payment activity when buy is
 * true, or shows the home screen otherwise. onClickBuy, onCheckStatus and a successful payment
 * result each pop the current child before checking again, and the handle of the latest request
 * lives in one field that onDestroy disposes.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.freedrive.Order;
import com.garrino.cdr.domain.freedrive.interactors.GetStatusFreeDrive;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.activities.PaymentFreeDriveActivity;
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener;
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive.CodeFreeDriveFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive.HomeFreeDriveFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive.WaitFreeDriveFragment;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.cdr.utils.RevealCircleAnimatorHelper;
import com.garrino.data.R;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DriveDispatcherFragment extends Fragment implements TagProvider {

    private static final String TAG = DriveDispatcherFragment.class.getSimpleName();

    /**
     * Ties the payment activity started from checkStatus to the branch in onActivityResult;
     * results with any other request code are ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 3364;

    /**
     * Handle of the most recent status request; it is replaced in onSubscribe and released in
     * onDestroy.
     */
    private io.reactivex.disposables.Disposable disposable;


    /**
     * Puts values derived from root into the arguments bundle through RevealCircleAnimatorHelper,
     * the same helper onCreateView uses to start the reveal animation on the new view.
     */
    public static DriveDispatcherFragment newInstance(View root) {
        DriveDispatcherFragment fragment = new DriveDispatcherFragment();

        Bundle args = new Bundle();
        RevealCircleAnimatorHelper.addValues(args, root);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The status bar colour is applied on attach and again each time the fragment is shown,
        // because a fragment that is hidden and then shown gets no new onAttach.
        updateColorStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible changes the colour; hiding leaves the status bar as it is.
        if (!hidden) {
            updateColorStatusBar();
        }
    }

    private void updateColorStatusBar() {
        // Setting the status bar colour needs API 21, so on older devices, or when detached,
        // nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            Window window = getActivity().getWindow();
            // Drawing the system bar backgrounds and clearing the translucent flag are both needed
            // for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu is never called and the profile action does not
        // appear.
        setHasOptionsMenu(true);

        final View root = inflater.inflate(com.cyvivik.garrino.codedelaroute.R.layout.fragment_drive_dispatcher, container, false);
        RevealCircleAnimatorHelper.create(this).start(root);

        return root;
    }

    @Override
    public void newNavigation(@NonNull Navigation navigation) {

    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initToolbar(rootView);

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        if (getContext() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN
            );
        }

        // The connection check is synchronous: buildUseCaseSingle returns a Boolean here rather
        // than a stream, and getActivity() is used without a null check.
        final IsConnected isConnected = new IsConnected(((CdrApplication) getActivity().getApplication()).getUserRepository());
        Boolean connect = isConnected.buildUseCaseSingle();
        // A connected user gets a status lookup with buy false; anyone else sees the home child
        // and no request is made.
        if (connect) {
            checkStatus(false);
        } else {
            displayFragment(HomeFreeDriveFragment.TAG);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(com.cyvivik.garrino.codedelaroute.R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The hosting activity must implement OnProfileClickListener, or this cast throws.
        if (id == com.cyvivik.garrino.codedelaroute.R.id.action_profile) {
            ((OnProfileClickListener) getActivity()).onProfileClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar(View view) {
        if (getActivity() != null) {
            // The toolbar from this fragment's layout becomes the activity's support action bar,
            // so the title is set on the action bar fetched after that swap.
            Toolbar toolbar = (Toolbar) view.findViewById(com.onesignal.R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(com.cyvivik.garrino.codedelaroute.R.string.nav_drive_title));
            }
        }
    }

    /**
     * Reuses a child already registered under tag, or otherwise creates one; an unknown tag falls
     * back to the home screen. For example, displayFragment("X") with no match creates a
     * HomeFreeDriveFragment but registers and stacks it under "X".
     */
    private void displayFragment(String tag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

        if (fragment == null) {
            if (TextUtils.equals(tag, CodeFreeDriveFragment.TAG)) {
                fragment = CodeFreeDriveFragment.newInstance();
            } else if (TextUtils.equals(tag, WaitFreeDriveFragment.TAG)) {
                fragment = WaitFreeDriveFragment.newInstance();
            } else {
                fragment = HomeFreeDriveFragment.newInstance();
            }
        }

        // Each call adds a back-stack entry named tag. Allowing state loss lets the transaction go
        // through even when the asynchronous status result or the activity result arrives after
        // the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(com.stripe.android.R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Pops the current child and checks again with buy true, so a status that is neither OK nor
     * WAIT opens the payment activity instead of the home screen.
     */
    public void onClickBuy() {
        getChildFragmentManager().popBackStack();
        checkStatus(true);
    }

    /**
     * Same pop and check, but with buy false, so that status shows the home screen instead of
     * payment.
     */
    public void onCheckStatus() {
        getChildFragmentManager().popBackStack();
        checkStatus(false);
    }

    /**
     * buy only affects the default branch of onSuccess; OK and WAIT lead to the same screens
     * either way.
     */
    private void checkStatus(final boolean buy) {
        final GetStatusFreeDrive getStatusFreeDrive = new GetStatusFreeDrive(((CdrApplication) getActivity().getApplication()).getFreeDriveRepository());
        getStatusFreeDrive.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Order>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each call disposes and replaces the stored handle, so onDestroy disposes
                        // the most recent request.
                        if (DriveDispatcherFragment.this.disposable != null) {
                            DriveDispatcherFragment.this.disposable.dispose();
                        }
                        DriveDispatcherFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(Order order) {
                        // Trace: a WAIT order shows the wait screen. Any status other than OK or
                        // WAIT logs the purchase event and opens payment with the order id when
                        // buy is true, and shows home when it is false.
                        switch (order.getStatus()) {
                            case OK:
                                displayFragment(CodeFreeDriveFragment.TAG);
                                break;
                            case WAIT:
                                displayFragment(WaitFreeDriveFragment.TAG);
                                break;
                            default:
                                if (buy) {
                                    CdrApplication.getAnalyticsEngine().logEvent("LPL_Lancement_Achat");

                                    // The order id reaches the payment screen inside the bundle
                                    // that PaymentFreeDriveActivity builds itself, so the key
                                    // layout stays inside that activity.
                                    Bundle extras = PaymentFreeDriveActivity.buildBundle(order.getId());

                                    Intent intent = new Intent(getContext(), PaymentFreeDriveActivity.class);
                                    intent.putExtras(extras);
                                    // The outcome comes back to onActivityResult under
                                    // REQUEST_CODE_PAYMENT.
                                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                                } else {
                                    displayFragment(HomeFreeDriveFragment.TAG);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure falls back to the home child, then shows a generic error
                        // snackbar if the fragment is still attached.
                        LogUtils.log(TAG, throwable);
                        displayFragment(HomeFreeDriveFragment.TAG);

                        if (getActivity() != null) {
                            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(com.cyvivik.garrino.codedelaroute.R.string.error_ws_title), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // Implements  ----------------------------------------

    @Override
    public String getFragmentTag() {
        // The tag is the simple class name, the same value used for logging.
        return TAG;
    }

    // Lifecycle  ----------------------------------------

    @Override
    public void onDestroy() {
        // Disposing stops the pending status result from reaching displayFragment or starting the
        // payment activity once this fragment is destroyed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // After a successful payment the current child is popped and the status is checked
            // again with buy false; a cancelled or failed payment just shows the home screen.
            if (resultCode == Activity.RESULT_OK) {
                getChildFragmentManager().popBackStack();
                checkStatus(false);
            } else {
                displayFragment(HomeFreeDriveFragment.TAG);
            }
        }
    }
}
