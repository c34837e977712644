/*
 * Runs the premium screen. onCreate wires the two presenters to repositories from the application
 * object. Each onStart initializes billing, and only a successful init starts PremiumPresenter,
 * which calls renderPremium to show either the premium view or the go-premium view. Solo and
 * assisted offers sit in two pager tabs, and the start tab comes from the arguments. Tapping the
 * cancel link asks IsSubscribeGooglePlayPresenter, which either opens the Play subscriptions page
 * or shows SubscribeCancelInfoDialogFragment; that dialog calls back onClickSubscribeCancel.
 * onStop undoes the start work, so start and stop must stay paired.
 */
package com.garrino.cdr.presentation.ui.fragments.home;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.billing.interactors.IsSubscribeGooglePlay;
import com.garrino.cdr.domain.billing.repository.BillingRepository;
import com.garrino.cdr.domain.user.interactors.IsPremium;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.presenter.IsSubscribeGooglePlayPresenter;
import com.garrino.cdr.presentation.presenter.PremiumPresenter;
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.SubscribeCancelInfoDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TabPremiumFragment;
import com.garrino.cdr.presentation.view.IsSubscribeGooglePlayView;
import com.garrino.cdr.presentation.view.PremiumView;
import com.garrino.cdr.utils.LogUtils;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PremiumFragment extends CoachFragment implements TagProvider, PremiumView,
        IsSubscribeGooglePlayView, SubscribeCancelInfoDialogFragment.SubscribeCancelListener {

    private static final String TAG = PremiumFragment.class.getSimpleName();
    /**
     * Holds the billing-init subscription. It is cleared in onStop so that a late success cannot
     * start the presenter after the fragment has stopped.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Constant order matters: ordinals are stored in the arguments and mapped to pager positions,
     * SOLO to 0 and ASSISTED to 1.
     */
    public enum PremiumType {
        SOLO,
        ASSISTED
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar loadingView;
    private View viewIsPremium;
    private View viewGoPremium;
    private TextView subscribeCancelView;

    private PremiumPresenter premiumPresenter;
    private IsSubscribeGooglePlayPresenter isSubscribeGooglePlayPresenter;
    private BillingRepository billingRepository;

    /**
     * Set from the arguments in goToTab, then overwritten on every tab selection.
     */
    private PremiumType premiumType;

    public static PremiumFragment newInstance() {
        return newInstance(PremiumType.SOLO);
    }

    /**
     * A null type stores nothing. goToTab then reads getInt's default of 0, which resolves to
     * values()[0], SOLO.
     */
    public static PremiumFragment newInstance(PremiumType type) {
        PremiumFragment fragment = new PremiumFragment();

        Bundle args = new Bundle();
        if (type != null) {
            args.putInt(EXTRA_DATA, type.ordinal());
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Premium");

        UserRepository userRepository = CDRApplication.getUserRepository();
        billingRepository = CDRApplication.getBillingRepository();

        IsPremium isPremium = new IsPremium(userRepository);
        premiumPresenter = new PremiumPresenter(isPremium);

        IsSubscribeGooglePlay isSubscribeGooglePlay = new IsSubscribeGooglePlay(billingRepository);
        isSubscribeGooglePlayPresenter = new IsSubscribeGooglePlayPresenter(isSubscribeGooglePlay);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start because onStop releases the billing repository.
        initBillingProcessor();
    }

    private void initBillingProcessor() {
        billingRepository.init()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // The Boolean result is ignored, so the presenter starts on any successful
                        // init, even one reporting false.
                        premiumPresenter.initialize(PremiumFragment.this);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // On failure the presenter is never initialized, so neither result view is
                        // switched on by this fragment.
                        LogUtils.log(TAG, e);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        bindView(view);
        // fillView uses the views found by bindView, so it must run after it.
        fillView();
        return view;
    }

    private void bindView(View view) {
        loadingView = (ProgressBar) view.findViewById(R.id.loading);
        viewIsPremium = view.findViewById(R.id.view_is_premium);
        viewGoPremium = view.findViewById(R.id.view_go_premium);
        subscribeCancelView = (TextView) view.findViewById(R.id.subscribe_cancel_premium);

        tabLayout = (TabLayout) view.findViewById(R.id.slide_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    private void fillView() {
        subscribeCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new check, and the answer arrives in
                // renderIsSubscribeGooglePlay.
                isSubscribeGooglePlayPresenter.initialize(PremiumFragment.this);
            }
        });

        if (getContext() != null) {
            // Tints the spinner with the accent color. This is skipped while detached, because
            // resolving the color needs a context.
            loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), com.garrino.api.digiAuth.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        // Uses the child fragment manager so that the tab fragments belong to this fragment.
        // Position 0 builds the solo tab (newInstance(false)), and any other position builds the
        // assisted tab.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.tab_premium_solo_title);
                } else {
                    return getString(R.string.tab_premium_assisted_title);
                }
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return TabPremiumFragment.newInstance(false);
                } else {
                    return TabPremiumFragment.newInstance(true);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Selects the start tab before the listener below is added, so the initial jump logs no
        // switch event.
        goToTab();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the chosen type and logs a switch event. Only positions 0 and 1 exist.
                if (tab.getPosition() == 0) {
                    premiumType = PremiumType.SOLO;
                    CDRApplication.getAnalyticsEngine().logEvent("Premium_Accomp_Clic_Switch_PremiumSolo");
                } else if (tab.getPosition() == 1) {
                    premiumType = PremiumType.ASSISTED;
                    CDRApplication.getAnalyticsEngine().logEvent("Premium_Solo_Clic_Switch_PremiumAccomp");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void goToTab() {
        if (getArguments() != null) {
            // Reads the ordinal back, for example 1 gives ASSISTED and page 1. newInstance only
            // writes 0 or 1, which keeps the array index in range.
            this.premiumType = PremiumType.values()[getArguments().getInt(EXTRA_DATA)];
            switch (premiumType) {
                case ASSISTED:
                    viewPager.setCurrentItem(1, false);
                    break;
                default:
                    viewPager.setCurrentItem(0, false);
                    break;
            }
        }
    }

    /**
     * Looks up the dialog by the same tag and child manager that showUnSubscribeInfoDialog uses.
     * If it is already gone, nothing happens.
     */
    private void dismissDialog() {
        final Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(SubscribeCancelInfoDialogFragment.TAG);
        if (fragmentByTag != null && fragmentByTag instanceof DialogFragment) {
            ((DialogFragment) fragmentByTag).dismiss();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void renderPremium(Boolean isPremium) {
        loadPremiumAssisted();
        // Exactly one of the two result views ends up visible, which also lets showLoading tell
        // that a result has arrived.
        if (isPremium) {
            viewIsPremium.setVisibility(View.VISIBLE);
            viewGoPremium.setVisibility(View.GONE);
        } else {
            viewIsPremium.setVisibility(View.GONE);
            viewGoPremium.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The spinner appears only before the first result. Later loads keep the current view on
        // screen and show no spinner.
        if (viewIsPremium.getVisibility() == View.GONE && viewGoPremium.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void coachVisible(boolean bVisible) {
        if (bVisible) {
            showCoach();

            // Needed to place the Intercom button above bottom navigation bar
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));

        } else {
            hiddenCoach();
        }
    }

    @Override
    public void onStop() {

        // Stops the presenters, then drops the pending init callback, then releases billing, so no
        // callback can reach a released repository.
        isSubscribeGooglePlayPresenter.onStop();

        premiumPresenter.onStop();
        compositeDisposable.clear();
        billingRepository.release();
        hiddenCoach();
        super.onStop();
    }

    @Override
    public void onDestroy() {

        isSubscribeGooglePlayPresenter.onDestroy();

        premiumPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderIsSubscribeGooglePlay(boolean isSubscribe) {
        if (isSubscribe) {
            startSubscriptionsIntent(getString(R.string.url_google_play_subscriptions));
        } else {
            showUnSubscribeInfoDialog();
        }
    }

    private void showUnSubscribeInfoDialog() {
        DialogFragment dialogFragment = SubscribeCancelInfoDialogFragment.newInstance();
        dialogFragment.show(getChildFragmentManager(), SubscribeCancelInfoDialogFragment.TAG);
    }

    private void startSubscriptionsIntent(String url) {
        if (!url.startsWith("https://")) {
            url = "https://" + url;
        }

        Intent subscriptionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(subscriptionsIntent);
    }

    @Override
    public void onClickSubscribeCancel() {
        dismissDialog();
        startSubscriptionsIntent(getString(R.string.url_cdr_my_follow));
    }

    @Override
    public void newNavigation(@android.support.annotation.NonNull Navigation navigation) {
        // Not used
    }
}
