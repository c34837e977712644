/*
 * Hosts the main bottom-navigation screen. Every way in is turned into a Navigation value: launch
 * extras, deep links, menu taps, premium clicks and activity results.
 * displayFragmentFromNavigation then shows one fragment for that value in fragmentContainer. The
 * last Navigation is kept in a field and saved with the instance state, and on recreation it is
 * read back instead of building a new fragment. On a fresh start the screen also checks for a
 * rating dialog, asks the role presenter whether the account is on hold and asks for a remote
 * message; the answers come back through the view callbacks as alert dialogs.
 */
package com.garrino.cdr.presentation.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.cdr.domain.rating.RatingCheck;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;
import com.garrino.cdr.domain.remoteMessage.GetRemoteMessage;
import com.garrino.cdr.domain.remoteMessage.RemoteMessage;
import com.garrino.cdr.domain.user.Role;
import com.garrino.cdr.domain.user.interactor.GetRole;
import com.garrino.cdr.engine.AdEngine;
import com.garrino.cdr.engine.FacebookAnalyticsEngine;
import com.garrino.cdr.notifications.ExamBookingNotificationUtilsKt;
import com.garrino.cdr.notifications.NotificationScheduler;
import com.garrino.cdr.presentation.exambooking.ui.fragments.ExamBookingContainerFragment;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.TransitionAnimator;
import com.garrino.cdr.presentation.presenter.RemoteMessagePresenter;
import com.garrino.cdr.presentation.presenter.RolePresenter;
import com.garrino.cdr.presentation.trialperiod.TrialPeriodInterstitialActivity;
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.presentation.ui.fragments.base.OnProfileClickListener;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.MockExamFragment;
import com.garrino.cdr.presentation.ui.fragments.home.RevisionFragment;
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider;
import com.garrino.cdr.presentation.ui.fragments.premium.PremiumFragment;
import com.garrino.cdr.presentation.utils.ActivityUtilsKt;
import com.garrino.cdr.presentation.view.RemoteMessageView;
import com.garrino.cdr.presentation.view.RoleView;
import com.garrino.cdr.utils.DeepLinkHelper;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvivik.garrino.codedelaroute.R;

import io.intercom.android.sdk.Intercom;

import java.util.List;

public class HomeActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, OnPremiumClickListener, OnProfileClickListener, RoleView, AlertDialogFragment.AlertListener, RemoteMessageView {

    /**
     * The only request code that onActivityResult acts on; its result codes RESULT_BOOKING,
     * RESULT_CODE_PREMIUM and RESULT_CODE_ADS select the exam tab, the premium tab or an ad
     * reload.
     */
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_BOOKING = 10;
    public static final int RESULT_CODE_PREMIUM = 12;
    public static final int RESULT_CODE_ADS = 13;
    private static final String DEEPLINK = "DEEPLINK";
    /**
     * Request code given to the on-hold alert and matched again in onClickAlert.
     */
    private static final int REQUEST_ACCOUNT_ON_HOLD = 1457;
    private static final String NAVIGATION = "NAVIGATION";
    private static final String SAVE_NAVIGATION = "SAVE_NAVIGATION";
    /**
     * Request code of the remote message alert; onClickAlert takes no action for it.
     */
    private static final int REQUEST_REMOTE_MESSAGE = 9854;

    /**
     * Last Navigation shown; checkRatingDisplay reads it and onSaveInstanceState stores it.
     */
    private Navigation navigation;
    private BottomNavigationView bottomNavigationView;
    private AdEngine adEngine;
    private RolePresenter rolePresenter;
    private RemoteMessagePresenter remoteMessagePresenter;

    public static Intent buildIntent(Context context, Navigation navigation){
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(NAVIGATION, navigation);
        // The NEW_TASK flag lets this intent be started from a context that is not an activity,
        // such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static Intent buildIntentUri(Context context, Uri uriDeepLink){
        Intent intent = new Intent(context, HomeActivity.class);
        // No flags are set here; the Uri is only read when the activity starts without saved state
        // or through onNewIntent.
        intent.putExtra(DEEPLINK, uriDeepLink);

        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            // Handling is posted 500 ms later on a Handler bound to the main thread's looper. A
            // null saved state is passed, so the deep link in the new intent is always tried. The
            // rating check runs afterwards, so it sees the navigation just set.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                handleDeeplinkAndDisplayFragment(intent,null);
                checkRatingDisplay();
            },500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // These calls run on every onCreate, recreations included: notifications are scheduled
        // again and the first-start flag and last-session time are rewritten.
        NotificationScheduler.INSTANCE.scheduleAllNotifications(getApplicationContext());
        SharedPrefUtilsKt.setFirstStart(this, false);
        SharedPrefUtilsKt.setLastSession(this, System.currentTimeMillis());
        FacebookAnalyticsEngine.INSTANCE.logSession(this);

        // Built here but only initialized by checkIfAccountOnHold on a fresh start.
        rolePresenter = new RolePresenter(new GetRole(((CdrApplication)getApplication()).getUserRepository()));

        remoteMessagePresenter = new RemoteMessagePresenter(new GetRemoteMessage(ActivityUtilsKt.getApp(this).getRemoteMessageRepository()));
        // The presenter is attached on each creation, but a message is only requested when there
        // is no saved state.
        remoteMessagePresenter.intialize(this);

        // Must come before handleDeeplinkAndDisplayFragment, because displayFragmentFromNavigation
        // reads the bottom view's menu and items.
        bindView();
        adEngine = new AdEngine(this,this,null);

        handleDeeplinkAndDisplayFragment(getIntent(),savedInstanceState);

        Intercom.client().handlePushMessage();
        ExamBookingNotificationUtilsKt.cancelNotifWithId(this);

        // Only on first creation, so a rotation or restore does not show the rating, on-hold or
        // remote message dialogs again.
        if (savedInstanceState == null) {
            checkRatingDisplay();
            checkIfAccountOnHold();
            remoteMessagePresenter.getRemoteMessage();
        }

    }

    private void handleDeeplinkAndDisplayFragment(Intent intent, Bundle savedInstanceState){
        // A restored screen keeps its fragments, so the DEEPLINK extra is not opened again.
        Uri uri = savedInstanceState == null ? intent.getParcelableExtra(DEEPLINK) : null;
        // Falls back to the intent's deep link or extras when there is no Uri, or when the Uri
        // yields no Navigation.
        if(uri == null || !tryToOpenUriDeeplink(uri)){
            displayFragment(intent,savedInstanceState);
        }
    }

    private boolean tryToOpenUriDeeplink(Uri uri){
        // Returns false when the helper builds no Navigation from the Uri, so the caller still
        // shows a fragment.
        Navigation navigation = DeepLinkHelper.Companion.createNavigationFromDeepLink(this, uri);
        if(navigation != null){
            displayFragmentFromNavigation(navigation);
            return true;
        }
        return false;
    }

    private void checkRatingDisplay(){
        // The rating dialog is forced when the last navigation's action id is action_rating;
        // otherwise the use case decides for an app start. In onCreate the field has just been set
        // by handleDeeplinkAndDisplayFragment.
        boolean forceToDisplayRating = navigation!=null&&navigation.getActionId() == R.id.action_rating;
        ShouldDisplayRatingDialog shouldDisplayRatingDialog =  new ShouldDisplayRatingDialog(((CdrApplication) getApplication()).getRatingRepository());
        if(forceToDisplayRating || shouldDisplayRatingDialog.buildUseCase(RatingCheck.APP_START)){
            RatingDialogFragment.newInstance(false).show(getSupportFragmentManager(),RatingDialogFragment.TAG);
        }
    }


    private void displayFragment(Intent intent,Bundle savedInstanceState) {
        Navigation navigation = DeepLinkHelper.Companion.deepLink(this, intent);

        // Data and action are cleared after the helper reads them, so later reads of this same
        // Intent object find nothing to link from.
        intent.setData(null);
        intent.setAction(null);

        // A NAVIGATION extra from buildIntent takes priority and is shown even when saved state
        // exists, which replaces the restored fragment.
        if(navigation == null && intent.getExtras() != null && intent.getExtras().getParcelable(NAVIGATION) != null){
            displayFragmentFromNavigation((Navigation)intent.getExtras().getParcelable(NAVIGATION));
        }else if (savedInstanceState == null) {// Revision tab by default
            if(navigation != null){
                displayFragmentFromNavigation(navigation);
            } else {
                displayFragmentFromNavigation(new Navigation.NavigationBuilder().setTabId(R.id.action_revision).build());
            }
        }else{
            // On a restore without extras no fragment is built; the fragment manager brings back
            // the old ones and only the field is restored.
            this.navigation = savedInstanceState.getParcelable(SAVE_NAVIGATION);
        }
    }

    private void bindView() {
        bottomNavigationView = findViewById(R.id.bottom_view);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_premium) {
            AnalyticsEngine.Companion.getInstance(this).logEvent("tap_premium");
        }

        CdrApplication applicationContext = ActivityUtilsKt.getApp(this);
        // When the interstitial has not been shown this session and the user can get a trial, a
        // PremiumFragment among the current fragments triggers the interstitial. The check runs
        // before the tapped tab is displayed, so it sees the fragment being left, or the premium
        // tab tapped again.
        if(!applicationContext.getTrialPeriodInterstitialDisplayedForThisSession() && applicationContext.getBillingService().isEligibleToTrialPeriod()){
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (Fragment f:fragments) {
                if(f instanceof PremiumFragment){
                    startActivity(TrialPeriodInterstitialActivity.buildIntent(this));
                    overridePendingTransition(R.anim.slide_up, R.anim.no_anim);

                    break;
                }
            }
        }

        // Returning true keeps the tapped item shown as selected.
        displayFragmentFromNavigation(new Navigation.NavigationBuilder().setActionId(item.getItemId()).build());
        return true;
    }

    private void displayFragmentFromNavigation(Navigation navigation) {
        this.navigation = navigation;

        // findItem returns null for ids that are not in the menu, such as action_rating, so no
        // item is checked for them.
        MenuItem menuItem = bottomNavigationView.getMenu().findItem(navigation.getActionId());
        if(menuItem != null){
            menuItem.setChecked(true);
        }

        Fragment fragment;
        // Only the revision case passes the navigation on. Any id without a case, including
        // action_rating, gets a plain RevisionFragment.
        switch (navigation.getActionId()) {
            case R.id.action_exam:
                fragment = ExamBookingContainerFragment.newInstance(bottomNavigationView.findViewById(R.id.action_exam));
                break;
            case R.id.action_mock_exam:
                fragment = MockExamFragment.newInstance(bottomNavigationView.findViewById(R.id.action_mock_exam));
                break;
            case R.id.action_revision:
                fragment = RevisionFragment.newInstance(bottomNavigationView.findViewById(R.id.action_revision),navigation);
                break;
            case R.id.action_premium:
                fragment = PremiumFragment.newInstance(bottomNavigationView.findViewById(R.id.action_premium));
                break;
            default:
                fragment = RevisionFragment.newInstance(bottomNavigationView.findViewById(R.id.action_revision));
                break;
        }

        FragmentManager manager = getSupportFragmentManager();

        // Every current fragment that implements TransitionAnimator is told to disable its
        // transition animation before the back stack is emptied and the container replaced.
        for (Fragment fragment1 : manager.getFragments()) {
            if(fragment1 instanceof TransitionAnimator) {
                ((TransitionAnimator) fragment1).disableTransitionAnimation();
            }
        }

        // The count is read once, and each popBackStackImmediate removes one entry at once. With 3
        // entries, three pops leave the stack empty before the new transaction.
        int backCount = manager.getBackStackEntryCount();
        for (int i = 0; i < backCount; i++) {
            manager.popBackStackImmediate();
        }

        // Each fragment built above is cast to TagProvider here; a fragment that did not implement
        // it would throw ClassCastException.
        TagProvider tagProvider = ((TagProvider)fragment);
        // The tag joins the fragment tag with navigation.toString(). Showing the same tab with a
        // different navigation gives a new tag and a new fragment. When the same navigation is
        // already visible, that fragment gets newNavigation and the freshly built instance is left
        // unused.
        String tag = tagProvider.getFragmentTag() + navigation.toString();
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag == null || !fragmentByTag.isVisible() ) {
            // commit is asynchronous, so the new fragment is not yet attached when this method
            // returns.
            manager.beginTransaction().replace(R.id.fragmentContainer, fragment,tag).commit();
        }else {
            if(fragmentByTag.isVisible()){
                ((TagProvider) fragmentByTag).newNavigation(navigation);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns false after handling the back press itself.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving the premium tab by back shows the interstitial under the same session and
        // eligibility test as a tab tap; the normal back handling still runs afterwards.
        if(bottomNavigationView.getSelectedItemId() == R.id.action_premium && !ActivityUtilsKt.getApp(this).getTrialPeriodInterstitialDisplayedForThisSession() &&  ActivityUtilsKt.getApp(this).getBillingService().isEligibleToTrialPeriod()) {
            startActivity(TrialPeriodInterstitialActivity.buildIntent(this));
            overridePendingTransition(R.anim.slide_up, R.anim.no_anim);
        }
        super.onBackPressed();
    }

    @Override
    public void onPremiumClicked() {
        displayPremium();
    }

    private void displayPremium() {
        displayFragmentFromNavigation(new Navigation.NavigationBuilder().setActionId(R.id.action_premium).build());
    }

    @Override
    public void onProfileClicked() {
        Bundle profileActivityBundle = ProfileActivity.buildBundle();
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtras(profileActivityBundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to each current fragment before this activity's own handling,
        // whatever its request code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Only REQUEST_CODE is handled, and any other result code is ignored. For example, result
        // 10 (RESULT_BOOKING) opens the exam tab and 12 opens premium.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case HomeActivity.RESULT_BOOKING:
                        displayFragmentFromNavigation(new Navigation.NavigationBuilder().setActionId(R.id.action_exam).build());
                        break;
                    case HomeActivity.RESULT_CODE_PREMIUM:
                        displayPremium();
                        break;
                    case HomeActivity.RESULT_CODE_ADS:
                        // adEngine is null after onDestroy, so a late result skips the ad reload.
                        if(adEngine != null) {
                            adEngine.loadAd(false);
                        }
                        break;
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bottomNavigationView != null) {
            // The listener is set here and cleared in onStop, so menu taps only reach this
            // activity while it is started.
            bottomNavigationView.setOnNavigationItemSelectedListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back by displayFragment on recreation when the intent carries no NAVIGATION extra.
        outState.putParcelable(SAVE_NAVIGATION,navigation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        if (adEngine != null) {
            adEngine.onStop();
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.setOnNavigationItemSelectedListener(null);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both presenters are released even when the role presenter was never initialized, as
        // after a restore.
        rolePresenter.onDestroy();
        remoteMessagePresenter.onDestroy();

        if(adEngine != null){
            adEngine.onDestroy();
        }
        // Cleared so that later null checks skip the engine.
        adEngine = null;

        super.onDestroy();
    }

    /**
     * Loading and error callbacks from the presenters change nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void displayRemoteMessage(RemoteMessage remoteMessage) {
        // Shown with only an OK button, since the second button text is null.
        AlertDialogFragment.newInstanceWithTitle(REQUEST_REMOTE_MESSAGE,
                remoteMessage.getTitle(),
                remoteMessage.getMessage(),
                getString(android.R.string.ok),
                null).show(getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void showErrorInternet() {

    }

    private void checkIfAccountOnHold(){
        rolePresenter.initialize(this);
    }

    @Override
    public void renderRole(Role role) {
        // Only the ON_HOLD role shows the dialog; any other role shows nothing.
        if(role == Role.ON_HOLD) {
            AlertDialogFragment.newInstance(REQUEST_ACCOUNT_ON_HOLD,
                    getString(R.string.on_hold_message),
                    getString(R.string.configure),
                    getString(R.string.later)).show(getSupportFragmentManager(), AlertDialogFragment.TAG);
        }
    }

    @Override
    public void onClickAlert(int requestCode, int result) {
        if(requestCode == REQUEST_ACCOUNT_ON_HOLD) {
            // Only a result of 1 opens the store's subscription page in a viewer; any other value
            // does nothing.
            if (result == 1)
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        }
    }
}
