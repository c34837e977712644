/*
 * Shows the user's premium status and the two premium offers, solo and assisted, as swipeable
 * tabs, and links to subscription management. onCreate builds the views, the toolbar and two
 * presenters, each given this activity as its view. Each onStart initialises the billing
 * repository, and only on success asks the premium presenter to initialise, which leads to the
 * view callbacks below. renderPremium also looks up whether the user has the assisted offer and
 * shows or hides the Intercom messenger to match. The cancel link asks the Google Play presenter
 * whether to open the Play subscriptions page or an info dialog. onStop clears pending
 * subscriptions, stops both presenters, releases billing and hides the messenger.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.interactors.IsSubscribeGooglePlay;
import com.garrino.cdr.domain.billing.repository.BillingRepository;
import com.garrino.cdr.domain.user.interactors.IsPremium;
import com.garrino.cdr.domain.user.interactors.IsPremiumAssisted;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.presentation.presenter.IsSubscribeGooglePlayPresenter;
import com.garrino.cdr.presentation.presenter.PremiumPresenter;
import com.garrino.cdr.presentation.ui.fragments.dialog.SubscribeCancelInfoDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.tabs.TabPremiumFragment;
import com.garrino.cdr.presentation.view.IsSubscribeGooglePlayView;
import com.garrino.cdr.presentation.view.PremiumView;
import com.garrino.cdr.utils.LogUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the view for both presenters and as the listener for the cancel-info dialog's button, so
 * those collaborators reach the UI only through these overrides.
 */
public class PremiumActivity extends AppCompatActivity
        implements PremiumView, IsSubscribeGooglePlayView, SubscribeCancelInfoDialogFragment.SubscribeCancelListener {

    private static final String TAG = PremiumActivity.class.getSimpleName();
    /**
     * Extra key holding the PremiumOffer ordinal, written by buildBundle and read back by goToTab.
     */
    private static final String KEY_TYPE = "TYPE";
    /**
     * Collects the subscriptions from billing init and the assisted lookup so onStop and onDestroy
     * can drop them before their callbacks touch views.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProgressBar loadingView;
    private View viewIsPremium;
    private View viewGoPremium;
    private TextView subscribeCancelView;
    private PremiumPresenter premiumPresenter;
    private IsSubscribeGooglePlayPresenter isSubscribeGooglePlayPresenter;
    private BillingRepository billingRepository;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts from the launching intent in goToTab and is then kept in step with the selected tab:
     * position 0 is SOLO, position 1 is ASSISTED.
     */
    private PremiumOffer premiumOffer;
    /**
     * True means the Intercom launcher is treated as hidden; hiddenCoach does nothing while it is
     * true, so only a prior assisted result makes onStop issue the hide calls.
     */
    protected boolean isHiddenCoach = true;

    /**
     * Stores the offer's ordinal n, which goToTab turns back into values()[n]; a null offer leaves
     * the key out, so the screen opens on the SOLO tab.
     */
    public static Bundle buildBundle(PremiumOffer premiumOffer) {
        Bundle b = new Bundle();
        if (premiumOffer != null) {
            b.putInt(KEY_TYPE, premiumOffer.ordinal());
        }
        return b;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        // bindView has to run first because fillView and the presenter callbacks use the fields it
        // sets.
        bindView();

        fillView();

        initToolbar();

        CDRApplication.getAnalyticsEngine().logDisplayScreen(this, TAG, "Premium");

        UserRepository userRepository = ((CDRApplication) getApplication()).getUserRepository();
        // Kept in a field because onStart initialises it and onStop releases it.
        billingRepository = ((CDRApplication) getApplication()).getBillingRepository();

        IsPremium isPremium = new IsPremium(userRepository);
        premiumPresenter = new PremiumPresenter(isPremium);

        IsSubscribeGooglePlay isSubscribeGooglePlay =
                new IsSubscribeGooglePlay(billingRepository);
        // Created after fillView has wired the cancel click that uses it; this works because no
        // click can arrive before onCreate returns.
        isSubscribeGooglePlayPresenter = new IsSubscribeGooglePlayPresenter(isSubscribeGooglePlay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initBillingProcessor();
    }

    /**
     * Runs on every onStart because onStop releases the repository. The Boolean result is ignored,
     * and on error only a log is written, so the premium presenter is never initialised and the
     * premium views stay as the layout left them.
     */
    private void initBillingProcessor() {
        billingRepository.init()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean available) {
                        premiumPresenter.initialize(PremiumActivity.this);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        LogUtils.log(TAG, throwable);
                    }
                });
    }

    private void bindView() {
        loadingView = findViewById(R.id.loading);
        viewIsPremium = findViewById(R.id.view_is_premium);
        viewGoPremium = findViewById(R.id.view_go_premium);
        subscribeCancelView = findViewById(R.id.subscribe_cancel_premium);

        tabLayout = findViewById(R.id.slide_tabs);
        viewPager = findViewById(R.id.viewpager);
    }

    private void fillView() {

        // The presenter answers through renderIsSubscribeGooglePlay.
        subscribeCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSubscribeGooglePlayPresenter.initialize(PremiumActivity.this);
            }
        });

        // Tints the indeterminate spinner with the accent colour from the data module's resources.
        loadingView.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, com.garrino.data.R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);

        // Two fixed pages: position 0 builds the solo tab (newInstance(false)) and every other
        // position builds the assisted tab (newInstance(true)), with titles chosen the same way.
        final FragmentStatePagerAdapter adapter =
                new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        // Creates the tabs from the adapter's page titles and keeps tab and page selection linked.
        tabLayout.setupWithViewPager(viewPager);

        // Jumps to the requested offer before the tab listener exists, so the initial selection
        // logs no switch event.
        goToTab();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match the adapter: 0 solo, 1 assisted.
                if (tab.getPosition() == 0) {
                    premiumOffer = PremiumOffer.SOLO;
                    CDRApplication.getAnalyticsEngine().logEvent("Premium_Accomp_Clic_Switch_PremiumSolo");
                } else if (tab.getPosition() == 1) {
                    premiumOffer = PremiumOffer.ASSISTED;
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

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_premium));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_close);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Defaults to SOLO; an absent extra reads as -1 and keeps that default. setCurrentItem with
     * false jumps straight to the page with no scroll animation.
     */
    private void goToTab() {
        if (getIntent() != null) {
            premiumOffer = PremiumOffer.SOLO;
            if (getIntent() != null && getIntent().getIntExtra(KEY_TYPE, -1) >= 0) {
                premiumOffer = PremiumOffer.values()[getIntent().getIntExtra(KEY_TYPE, -1)];
            }

            switch (premiumOffer) {
                case ASSISTED:
                    viewPager.setCurrentItem(1, false);
                    break;
                case SOLO:
                default:
                    viewPager.setCurrentItem(0, false);
                    break;
            }
        }
    }

    /**
     * Looks the dialog up by the tag it was shown with and dismisses it only if it is a
     * DialogFragment.
     */
    private void dismissDialog() {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(SubscribeCancelInfoDialogFragment.TAG);
        if (fragmentByTag != null && fragmentByTag instanceof DialogFragment) {
            ((DialogFragment) fragmentByTag).dismiss();
        }
    }

    @Override
    public void renderPremium(Boolean response) {
        // Starts the assisted lookup on every render, whatever the premium answer.
        loadPremiumAssisted();
        // Exactly one of the two views is visible afterwards, which lets showLoading detect that
        // content is already loaded.
        if (response) {
            viewIsPremium.setVisibility(View.VISIBLE);
            viewGoPremium.setVisibility(View.GONE);
        } else {
            viewIsPremium.setVisibility(View.GONE);
            viewGoPremium.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_network_connection),
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showLoading() {
        // don't display loading view if there is already content loaded
        if (viewIsPremium.getVisibility() == View.GONE && viewGoPremium.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


    /**
     * true shows the messenger and raises it by the bottom navigation bar height; false goes
     * through hiddenCoach and its flag check.
     */
    private void coachVisible(boolean force) {

        if (force) {
            showCoach();
            Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_nav_bar_height));
        } else {
            hiddenCoach();
        }
    }

    @Override
    public void onStop() {
        // clear rather than dispose so that subscriptions made in a later onStart still run
        compositeDisposable.clear();
        isSubscribeGooglePlayPresenter.onStop();
        premiumPresenter.onStop();
        billingRepository.release();
        hiddenCoach();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears again in case subscriptions were added after onStop.
        compositeDisposable.clear();
        isSubscribeGooglePlayPresenter.onDestroy();
        premiumPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderIsSubscribeGooglePlay(boolean response) {
        if (response) {
            startSubscriptionsIntent(getString(R.string.url_google_play_subscriptions));
        } else {
            showUnSubscribeInfoDialog();
        }
    }

    private void showUnSubscribeInfoDialog() {
        SubscribeCancelInfoDialogFragment.newInstance()
                .show(getSupportFragmentManager(), SubscribeCancelInfoDialogFragment.TAG);
    }

    private void startSubscriptionsIntent(String url) {
        String formattedUrl = !url.startsWith("https://") ? "https://" + url : url;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl)));
    }

    @Override
    public void onClickSubscribeCancel() {
        dismissDialog();
        startSubscriptionsIntent(getString(R.string.url_cdr_my_follow));
    }

    /**
     * Reads the assisted status on the io scheduler and handles the result on the main thread;
     * errors are only logged and leave the messenger as it was.
     */
    protected void loadPremiumAssisted() {
        new IsPremiumAssisted(((CDRApplication) getApplication()).getUserRepository())
                .buildUseCaseSingle()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean isPremiumAssisted) {
                        // Skips Intercom changes when the activity is finishing.
                        if (!isFinishing()) {
                            if (isPremiumAssisted) {
                                // Cleared before showing so that a later hiddenCoach, such as the
                                // one in onStop, actually hides the launcher again.
                                isHiddenCoach = false;
                                coachVisible(true);
                            }
                            else {
                                coachVisible(false);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.log(TAG, e);
                    }
                });
    }

    /**
     * Shows both the Intercom launcher and in-app messages, then calls handlePushMessage.
     */
    private void showCoach() {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE);
        Intercom.client().handlePushMessage();
    }

    private void hiddenCoach() {
        // Flips the flag first so that a repeated call, as when onStop follows a false assisted
        // result, makes no extra Intercom calls.
        if (!isHiddenCoach) {
            isHiddenCoach = true;
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        }
    }
}
