/*
 * Shows the price of one premium offer and runs its purchase, choosing solo or assisted from a
 * creation argument that also picks the layout and analytics names. Each start initialises the
 * billing repository, and only after that does the presenter fetch the price. Each stop cancels
 * pending work and releases billing. A subscribe tap buys at once for a connected user; otherwise
 * it opens a sign-in dialog, and after signing in it either marks the user premium or moves on to
 * buying. After a purchase, billing is verified and the resulting role is passed to the parent
 * fragment.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs;

import android.accounts.OperationCanceledException;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.interactors.GetPricePremium;
import com.garrino.cdr.domain.billing.interactors.Subscribe;
import com.garrino.cdr.domain.billing.repository.BillingRepository;
import com.garrino.cdr.domain.user.Role;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.presentation.presenter.PricePremiumPresenter;
import com.garrino.cdr.presentation.ui.fragments.dialog.ConnectedAccessDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.PremiumFragment;
import com.garrino.cdr.presentation.view.PricePremiumView;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TabPremiumFragment extends Fragment implements PricePremiumView, ConnectedAccessDialogFragment.ConnectedAccessListener {
    private static final String TAG = TabPremiumFragment.class.getSimpleName();
    private static final String EXTRA_IS_ASSISTED = "IS_ASSISTED";

    /**
     * Holds every Rx subscription started here so onStop can cancel them together; clear() is used
     * so the container can accept new subscriptions after the next start.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private BillingRepository billingRepository;

    /**
     * Selects the layout, the offer sent to billing and presenter, and the analytics event names.
     */
    private boolean isAssisted;

    private TextView priceView;
    private TextView descView;
    private View subscribeView;
    private ProgressBar loadingView;

    private IsConnected isConnected;
    /**
     * Stays null when no context was available in createWaitDialog, so every dismissal checks for
     * null.
     */
    private ProgressDialog waitDialog;
    private PricePremiumPresenter pricePremiumPresenter;

    //region Lifecycle

    public static TabPremiumFragment newInstance(boolean isAssisted) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_ASSISTED, isAssisted);
        TabPremiumFragment fragment = new TabPremiumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment falls back to the solo offer, since isAssisted stays
        // false.
        if (getArguments() != null) {
            isAssisted = getArguments().getBoolean(EXTRA_IS_ASSISTED);
        }

        UserRepository userRepository = CDRApplication.getUserRepository();

        billingRepository = CDRApplication.getBillingRepository();

        isConnected = new IsConnected(userRepository);

        GetPricePremium getPricePremium = new GetPricePremium(billingRepository);
        pricePremiumPresenter = new PricePremiumPresenter(getPricePremium);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Billing is initialised on each start because onStop releases it, so the two must stay
        // paired.
        initBillingProcessor();
    }

    private void initBillingProcessor() {
        billingRepository
                .init()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean status) {
                        // The price is requested only after billing reports ready, and it is
                        // requested for any Boolean result, false included.
                        pricePremiumPresenter.initialize(TabPremiumFragment.this, isAssisted ? PremiumOffer.ASSISTED : PremiumOffer.SOLO);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // If initialisation fails, the presenter is never started and the
                        // placeholder price stays.
                        LogUtils.log(TAG, throwable);
                    }
                });
    }

    @Override
    public
    @Nullable
    View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;

        if (isAssisted) {
            rootView = inflater.inflate(R.layout.fragment_assisted_premium, container, false);

        } else {
            rootView = inflater.inflate(R.layout.fragment_solo_premium, container, false);

        }

        bindView(rootView);
        fillView();
        return rootView;
    }

    @Override
    public void onViewCreated(@android.support.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows a price from string resources until the presenter provides the store price.
        renderPrice(getString(R.string.price_sku_premium));
    }

    private void bindView(final View rootView) {
        priceView = (TextView) rootView.findViewById(R.id.price_product_store);
        descView = (TextView) rootView.findViewById(R.id.desc_product_store);
        subscribeView = rootView.findViewById(R.id.view_to_subscribe);
        loadingView = (ProgressBar) rootView.findViewById(R.id.loading);
    }

    private void fillView() {
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the connection check, so it counts taps, not
                // purchases.
                CDRApplication.getAnalyticsEngine().logEvent(isAssisted ? "Premium_Accomp_Clic_Btn_DevenirPremium" : "Premium_Solo_Clic_Btn_DevenirPremium");
                checkIfUserIsConnected();
            }
        });

        if (getContext() != null) {
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), com.garrino.api.digiAuth.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    //endregion

    //region User

    private void checkIfUserIsConnected() {
        // This check is synchronous; it returns a plain boolean, not a Single.
        if (isConnected.buildUseCaseSingle()) {
            subscribeUser();
        } else {
            showLoginDialog();
        }
    }

    private void subscribeUser() {
        createWaitDialog();
        // Purchase and verification run as one chain: the Boolean from Subscribe is ignored, and
        // verifyBilling always follows, deciding the outcome through the returned Role.
        new Subscribe(billingRepository).buildUseCaseSingle(isAssisted ? PremiumOffer.ASSISTED : PremiumOffer.SOLO)
                .flatMap(new Function<Boolean, Single<Role>>() {
                    @Override
                    public Single<Role> apply(Boolean aBoolean) {
                        return billingRepository.verifyBilling();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Role>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Role role) {
                        // PREMIUM and PREMIUM_ASSISTED log success for their own offer, whatever
                        // isAssisted is; any other role logs a failure named after the current
                        // tab's offer.
                        switch (role) {
                            case PREMIUM:
                                CDRApplication.getAnalyticsEngine().logEvent("Premium_Solo_Abonnement_Success");
                                break;
                            case PREMIUM_ASSISTED:
                                CDRApplication.getAnalyticsEngine().logEvent("Premium_Accomp_Abonnement_Success");
                                break;
                            default:
                                if (isAssisted) {
                                    CDRApplication.getAnalyticsEngine().logEvent("Premium_Accomp_Abonnement_Echec");
                                } else {
                                    CDRApplication.getAnalyticsEngine().logEvent("Premium_Solo_Abonnement_Echec");
                                }
                                break;
                        }

                        // Requires the parent fragment to be a PremiumFragment, since the cast
                        // would fail for any other parent; renderPremium gets true for every role
                        // except NONE.
                        if (getParentFragment() != null) {
                            final PremiumFragment premiumFragment = (PremiumFragment) getParentFragment();
                            premiumFragment.renderPremium(role != Role.NONE);
                        }

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        LogUtils.log(TAG, throwable);

                        // A failed purchase or verification is logged as a failure for the current
                        // offer, and the wait dialog is closed.
                        if (isAssisted) {
                            CDRApplication.getAnalyticsEngine().logEvent("Premium_Accomp_Abonnement_Echec");
                        } else {
                            CDRApplication.getAnalyticsEngine().logEvent("Premium_Solo_Abonnement_Echec");
                        }

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }
                });
    }

    private void showLoginDialog() {
        // The dialog is added to the child fragment manager, so dismissDialog can find it there by
        // the same tag.
        ConnectedAccessDialogFragment.newInstance(getString(R.string.text_pop_in_sso_premium)).show(getChildFragmentManager(),
                ConnectedAccessDialogFragment.TAG
        );
    }

    private void sign(AuthenticationType authenticationType) {
        // A wait dialog is shown during sign-in; if the user is not premium, subscribeUser
        // dismisses it and opens a new one for the purchase.
        createWaitDialog();
        new Connect(CDRApplication.getUserRepository())
                .buildUseCaseSingle(authenticationType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull User user) {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }

                        // An account that is already premium skips the purchase and goes straight
                        // to the premium view in the parent.
                        if (user.isPremium()) {
                            if (getParentFragment() != null) {
                                final PremiumFragment premiumFragment = (PremiumFragment) getParentFragment();
                                premiumFragment.renderPremium(true);
                            }

                        } else {
                            subscribeUser();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        LogUtils.log(TAG, throwable);
                        // The error path closes the wait dialog inside handleErrorSignIn.
                        handleErrorSignIn(throwable);
                    }
                });
    }

    private void handleErrorSignIn(@NonNull Throwable throwable) {
        // An error whose cause is set and is not a cancellation gets the unavailable-connection
        // message; a cancelled flow or an error without a cause gets the generic one. No message
        // appears when the fragment is detached.
        if (throwable.getCause() != null && !(throwable.getCause() instanceof OperationCanceledException) && getActivity() != null) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.unavailable_connection), Snackbar.LENGTH_LONG).show();
        } else if (getActivity() != null) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
        }

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void createWaitDialog() {
        if (getContext() != null) {
            // A new dialog is built on each call, replacing the field's reference to any earlier
            // one.
            waitDialog = new ProgressDialog(getContext());
            waitDialog.setMessage(getString(R.string.authentication_login_dialog));
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    private void dismissDialog() {
        // Looks the login dialog up by tag, so the call does nothing when it is not showing.
        Fragment dialog = getChildFragmentManager().findFragmentByTag(ConnectedAccessDialogFragment.TAG);
        if (dialog != null && dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    //endregion

    //region View

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Price and description are hidden while loading, so a half-filled offer is never shown.
        loadingView.setVisibility(View.VISIBLE);
        priceView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        priceView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderPrice(String price) {
        // The bold and colour spans cover characters 0 to price.length(), so the per_month
        // template must begin with the price; for a price of "4.99", characters 0 to 3 are styled.
        final String formattedPrice = getString(R.string.per_month, price);
        // Without a context the colour cannot be resolved, so plain unstyled text is set instead.
        if (getContext() != null) {
            Spannable spannable = new SpannableString(formattedPrice);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_standard)), 0, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            priceView.setText(formattedPrice);
        }
    }

    //endregion

    //region Clean up

    @Override
    public void onStop() {
        // Pending billing, sign-in and purchase chains are disposed before billing is released;
        // onStart initialises it again.
        pricePremiumPresenter.onStop();
        compositeDisposable.clear();
        billingRepository.release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        pricePremiumPresenter.onDestroy();
        super.onDestroy();
    }

    //endregion

    //region Listener

    @Override
    public void connectedAccessSignUp() {
        // The login dialog is closed before sign-up starts, so only the wait dialog stays on
        // screen.
        dismissDialog();
        sign(AuthenticationType.REGISTER);
    }

    @Override
    public void connectedAccessSignIn() {
        // Same flow as sign-up, using the existing-account authentication type.
        dismissDialog();
        sign(AuthenticationType.CONNECT);
    }

    //endregion
}
