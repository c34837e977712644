/*
 * Shows the free-drive landing screen inside DriveDispatcherFragment. It builds a
 * PriceFreeDrivePresenter that loads the price and calls back renderPrice, showLoading,
 * hideLoading and the error methods. The buy button leads to the parent's onClickBuy after a
 * connection through the Connect use case, run either directly or once the login dialog calls
 * connectedAccessSignUp or connectedAccessSignIn. A RESULT_OK from the map activity also leads to
 * onClickBuy. A non-cancellable wait dialog covers the connection, and onDestroy releases the
 * presenter, the pending subscription and that dialog.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs.freedrive;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.freedrive.interactors.GetPriceFreeDrive;
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.presentation.presenter.PriceFreeDrivePresenter;
import com.garrino.cdr.presentation.ui.activities.MapFreeDriveActivity;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.DriveDispatcherFragment;
import com.garrino.cdr.presentation.utils.FragmentUtils;
import com.garrino.cdr.presentation.view.PriceFreeDriveView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;
import com.squareup.picasso.Picasso;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * Landing screen showing the price, with buy, about and instructor-map buttons. Buying always goes
 * through the account connection first.
 */
public class HomeFreeDriveFragment extends Fragment implements ConnectedAccessDialogFragment.ConnectedAccessListener, PriceFreeDriveView {

    /**
     * DriveDispatcherFragment passes this tag to displayFragment as both the fragment tag and the
     * back-stack name. The same value is the screen name given to analytics in onCreate.
     */
    public static final String TAG = HomeFreeDriveFragment.class.getSimpleName();
    /**
     * Identifies the map activity's result. Only RESULT_OK from it starts the buy flow.
     */
    public static final int REQUEST_CODE_MAP = 4587;

    /**
     * Set in onViewCreated and written by renderPrice, so a price must not be rendered before the
     * view exists.
     */
    private TextView priceTextView;
    /**
     * Stays null when createWaitDialog finds no context. It holds only the dialog created most
     * recently.
     */
    private ProgressDialog waitDialog;
    /**
     * Set in onViewCreated and toggled by showLoading and hideLoading.
     */
    private ProgressBar progressBar;

    /**
     * Replaced on each subscription in connectAndBuy, so onDestroy disposes the latest connection
     * request.
     */
    private io.reactivex.disposables.Disposable disposableConnect;
    /**
     * Created in onViewCreated and used again in onDestroy, so onDestroy relies on the view having
     * been created.
     */
    private PriceFreeDrivePresenter priceFreeDrivePresenter;

    /**
     * No arguments are stored because the screen reads everything it needs from the application.
     */
    public static HomeFreeDriveFragment newInstance() {
        HomeFreeDriveFragment fragment = new HomeFreeDriveFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment instance, because onCreate does not run again when only the
        // view is recreated.
        CdrApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "LPL_Accueil");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homefreedrive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        ImageView picture = (ImageView) rootView.findViewById(R.id.picture_homefreedrive);
        // fit() waits for the view to be measured. centerCrop anchored top-end keeps the top-right
        // part of the image.
        Picasso.get()
                .load(R.drawable.bg_permislibre)
                .fit()
                .centerCrop(Gravity.TOP | Gravity.END)
                .into(picture);

        Button button = (Button) rootView.findViewById(R.id.button_homefreedrive_buy);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CdrApplication.getAnalyticsEngine().logEvent("LPL_Accueil_Clic_Achat");

                IsConnected isConnected = new IsConnected(((CdrApplication) getActivity().getApplication()).getUserRepository());
                Boolean connect = isConnected.buildUseCaseSingle();
                // A connected user runs the connection directly. Otherwise the login dialog calls
                // back connectedAccessSignUp or connectedAccessSignIn.
                if (connect) {
                    connectAndBuy(AuthenticationType.CONNECT);
                } else {
                    showLoginDialog();
                }
            }
        });

        Button about = (Button) rootView.findViewById(R.id.button_homefreedrive_about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAboutFreeDriveFragment();
            }
        });

        Button monitors = (Button) rootView.findViewById(R.id.button_monitors);
        monitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult, which matches it by
                // REQUEST_CODE_MAP.
                startActivityForResult(new Intent(getContext(), MapFreeDriveActivity.class), REQUEST_CODE_MAP);
            }
        });

        priceTextView = (TextView) rootView.findViewById(R.id.price);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // Below API 21 the drawable is tinted through a DrawableCompat wrapper. From API 21 the
        // platform drawable takes the tint directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable d = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(d, ContextCompat.getColor(getContext(), android.R.color.white));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(d));
        } else {
            DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), ContextCompat.getColor(getContext(), android.R.color.white));
        }

        // The presenter gets its use case from the application-wide free-drive repository, the
        // same one the parent uses for the order status.
        FreeDriveRepository freeDriveRepository = ((CdrApplication) getActivity().getApplication()).getFreeDriveRepository();
        GetPriceFreeDrive getPriceFreeDrive = new GetPriceFreeDrive(freeDriveRepository);
        priceFreeDrivePresenter = new PriceFreeDrivePresenter(getPriceFreeDrive);
        // priceTextView and progressBar are assigned above this call, so any callback the
        // presenter makes while initializing finds them ready.
        priceFreeDrivePresenter.initialize(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent is cast to DriveDispatcherFragment, so this screen must be hosted by one.
        if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK) {
            // Without a parent fragment the map result is ignored and no buy flow starts.
            if (getParentFragment() != null) {
                ((DriveDispatcherFragment) getParentFragment()).onClickBuy();
            }
        }
    }

    private void displayAboutFreeDriveFragment() {
        if (getActivity() != null) {
            String tag = AboutFreeDriveFragment.TAG;
            // Looked up in the activity's manager, not the child manager, because FragmentUtils
            // shows it at activity level.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                // Reusing the instance found by tag keeps a second about screen from being created
                // when one is already registered.
                fragment = AboutFreeDriveFragment.newInstance();
            }

            // The same tag used for the lookup is passed on, so a later call can find this
            // instance again.
            FragmentUtils.displayFragment(getActivity(), tag, fragment);
        }
    }

    @Override
    public void connectedAccessSignUp() {
        // The login dialog is closed before the wait dialog opens.
        dismissDialog();
        // Sign-up passes REGISTER and sign-in passes CONNECT, and the rest of the flow is the same
        // for both.
        connectAndBuy(AuthenticationType.REGISTER);
    }

    @Override
    public void connectedAccessSignIn() {
        dismissDialog();
        // The buy button takes this same CONNECT path when the user is already connected, with no
        // dialog to dismiss.
        connectAndBuy(AuthenticationType.CONNECT);
    }

    private void connectAndBuy(final AuthenticationType type) {
        // The wait dialog cannot be cancelled and is closed by either callback. Without a context
        // none is created, which the null checks below allow for.
        createWaitDialog();

        // The AuthenticationType passed in is handed to the use case, which chooses between
        // registration and sign-in.
        final Connect connect = new Connect(((CdrApplication) getActivity().getApplication()).getUserRepository());
        connect.buildUseCaseSingle(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                        // Kept so onDestroy can dispose it before a late result arrives.
                        disposableConnect = disposable;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull User user) {
                        // The null check covers the case where createWaitDialog had no context and
                        // created no dialog.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // The parent pops this screen and checks the status with buy true, which
                        // leads to payment when there is no usable order.
                        if (getParentFragment() != null) {
                            ((DriveDispatcherFragment) getParentFragment()).onClickBuy();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        LogUtils.log(TAG, throwable);

                        // An OperationCanceledException cause raises no snackbar, and an error
                        // with no cause is only logged.
                        if (throwable.getCause() != null && !(throwable.getCause() instanceof OperationCanceledException) && getActivity() != null) {
                            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.unavailable_connection), Snackbar.LENGTH_LONG).show();
                        }
                        // The dialog is dismissed after the snackbar, so it is closed whatever the
                        // error and whether or not a snackbar was shown.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }
                });
    }

    private void showLoginDialog() {
        // Shown in the child manager so dismissDialog finds it by the same tag.
        ConnectedAccessDialogFragment.newInstance(getString(R.string.dialog_connected_access_freedrive))
                .show(getChildFragmentManager(), ConnectedAccessDialogFragment.TAG);
    }

    private void dismissDialog() {
        // The lookup uses the child manager and the same tag as showLoginDialog. A dialog shown
        // anywhere else is not found.
        Fragment dialog = getChildFragmentManager().findFragmentByTag(ConnectedAccessDialogFragment.TAG);
        // The instanceof check also covers a missing dialog.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    private void createWaitDialog() {
        if (getContext() != null) {
            // A new dialog replaces the reference on each call, and only that last dialog is
            // dismissed by the callbacks or onDestroy.
            waitDialog = new ProgressDialog(getContext());
            waitDialog.setMessage(getString(R.string.loading));
            // Because the dialog cannot be cancelled, the user cannot close it by hand, and only
            // the connection callbacks or onDestroy remove it.
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    // Lifecycle  ----------------------------------------

    @Override
    public void onDestroy() {
        // This throws if onViewCreated never ran, because the presenter is only created there.
        priceFreeDrivePresenter.onDestroy();

        // Disposing stops the callbacks from touching dialogs or the parent after destroy.
        if (disposableConnect != null) {
            disposableConnect.dispose();
        }
        // Closing a still-showing dialog here stops it from outliving the fragment when the
        // connection is disposed before either callback runs.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void renderPrice(float price) {
        // Whole prices drop the decimals and others keep two: 35.0 gives "35", 35.5 gives "35.50".
        // The separator follows the device locale.
        String priceString = price % 1 == 0 ? String.format(Locale.getDefault(), "%.0f", price) : String.format(Locale.getDefault(), "%.2f", price);

        // The formatted number is inserted into a string resource, so the currency and wording
        // come from resources.
        priceTextView.setText(getString(R.string.homefreedrive_price, priceString));
    }

    @Override
    public void showError(String message) {
        // requireActivity throws when the fragment is detached, unlike the getActivity checks
        // elsewhere in this class, so the presenter must only report errors while the fragment is
        // attached.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        // Same attachment rule as showError. The text is the fixed no-network resource, not a
        // message from the presenter.
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.no_network_connection),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // The presenter calls this around the price request. GONE in hideLoading frees the bar's
        // space once the price is shown.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
