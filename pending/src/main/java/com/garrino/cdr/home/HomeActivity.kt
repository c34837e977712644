/*
 * Hosts the home screen, whose bottom navigation bar swaps one of four tab fragments into a single
 * container, and routes launch intents to the right tab. Each tab change, from a tap, a deep link,
 * a nav-item extra or a callback, ends in showFragment, which empties the fragment back stack
 * before replacing the fragment. On first creation it also handles the incoming link, may ask for
 * notification permission, starts view model loading and may start the ad manager. Dialogs are
 * told apart by integer request codes, and their button clicks come back through
 * onDialogButtonClick. The trial interstitial activity may open when a user without full access
 * who is trial-eligible leaves the premium tab or presses back on it.
 */
package com.garrino.cdr.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import b8.MessageDialog
import cb.PremiumFragment
import cc.AppSession
import cc.DeepLinks
import cc.IntentExtras
import com.garrino.cdr.notifications.NotificationChannels
import com.garrino.cdr.trialperiod.TrialPeriodInterstitialActivity
import com.google.android.material.navigation.NavigationBarView
import com.cyvivik.garrino.codedelaroute.R
import ia.MockExamFragment
import ib.AppStartDialog
import ja.ExamFragment
import k9.DialogRules
import kb.RevisionFragment
import kn.ActivityHomeBinding
import m9.AppMessage
import r6.AdManager
import r6.AppBarElevationHelper
import r6.HomeCallbacks
import s6.SdkInitializer
import a7.Analytics
import j9.DialogTrigger
import w6.BaseActivity
import w6.NavigationGuard

class HomeActivity : BaseActivity(),
    AppBarElevationHelper,
    NavigationBarView.OnItemSelectedListener,
    MessageDialog.OnDialogButtonClickListener,
    HomeCallbacks {

    /**
     * Inflated lazily on first access; setContentView in onCreate is the first use, so the views
     * exist before any other method touches them.
     */
    private val binding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<HomeViewModel> {
        HomeViewModel.Factory(IntentExtras.get(this))
    }

    private var adManager: AdManager? = null

    /**
     * Registered at construction because result launchers must be registered before the activity
     * reaches STARTED; the result callback is empty, so the grant outcome is not acted on here.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Runs from the back callback, so it opens the interstitial only when the premium tab is
     * selected, the user lacks both full-access and premium status, and the subscription is
     * trial-eligible.
     */
    private fun maybeShowTrialInterstitial() {
        val isPremiumTab = binding.bottomNavView.selectedItemId == R.id.action_premium
        if (isPremiumTab && !viewModel.hasFullAccess() && !IntentExtras.get(this).isPremium()) {
            val subscription = IntentExtras.get(this).getSubscription()
            if (subscription.isTrialEligible()) {
                startActivity(TrialPeriodInterstitialActivity.createIntent(this))
                overridePendingTransition(R.anim.slide_up, R.anim.no_anim)
            }
        }
    }

    private fun maybeShowAppStartDialog() {
        val rules = DialogRules(IntentExtras.get(this).getUserState())
        if (rules.shouldShow(DialogTrigger.APP_START) && isLaunchAllowed) {
            AppStartDialog.create(false).show(supportFragmentManager, AppStartDialog.TAG)
        }
    }

    override fun onStartupChecks() {
        maybeShowAppStartDialog()
    }

    private fun requestNotificationPermission() {
        AppSession.touch(this)
        val state = AppSession.getPermissionState(this)
        // Only API 33 and above have a runtime notification permission, and only permission states
        // 2 and 10 qualify for a request.
        val shouldRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (state == 2 || state == 10)
        if (shouldRequest && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // State 2 counts as the first request, so the explanatory dialog is shown even when
            // the system does not ask for a rationale.
            val isFirstTime = state == 2
            val shouldRequest =
                isFirstTime || shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            if (shouldRequest) {
                val positiveLabel = getString(R.string.ok)
                val negativeLabel = getString(R.string.no_thanks)
                // Request code 3896 ties this dialog to onDialogButtonClick, where a positive
                // answer launches the real permission request.
                MessageDialog.create(
                    3896, getString(R.string.firebase_notification_permission_title),
                    getText(R.string.firebase_notification_permission_message),
                    positiveLabel, negativeLabel
                ).show(supportFragmentManager, MessageDialog.TAG)
            } else {
                // With no rationale needed and no first-time state, the system prompt is launched
                // directly without the explanatory dialog.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        NotificationChannels.create(applicationContext)

        AppSession.setFirstLaunch(this, false)
        AppSession.setLastLaunchTime(this, System.currentTimeMillis())
        SdkInitializer.initialize(this)
        adManager = AdManager(this, this, this)

        // A dialog appears only when the event's content is non-null.
        viewModel.onHoldEvent.observe(this) { event ->
            event.content?.let { showOnHoldDialog() }
        }
        viewModel.messageEvent.observe(this) { event ->
            event.content?.let { showMessageDialog(it) }
        }
        // This enabled callback receives back presses in place of the default handling, so
        // pressing back here only runs the interstitial check.
        onBackPressedDispatcher.addCallback {
            maybeShowTrialInterstitial()
        }

        // A null bundle means first creation; on recreation the FragmentManager restores the shown
        // fragment, so linking, permission prompting and loading are not repeated.
        if (savedInstanceState == null) {
            // Read before handleDeepLink, which removes the DEEP_LINK extra; when a link was
            // supplied, the ad manager is not initialized.
            val hasInterstitial = intent?.getParcelableExtra<Uri>("DEEP_LINK") != null
            handleDeepLink(intent)
            requestNotificationPermission()
            viewModel.attach(this)
            viewModel.loadData()
            viewModel.refresh()
            if (!hasInterstitial) adManager?.initialize(lifecycleScope, isFirstLaunch = true)
        }

        binding.bottomNavView.setOnItemSelectedListener(this)
    }

    override fun onDestroy() {
        // Released before super and then nulled, so later safe calls on adManager do nothing.
        adManager?.release()
        adManager = null
        super.onDestroy()
    }

    /**
     * A new intent delivered to the existing instance is routed through the same deep-link
     * handling, without the permission and loading steps of onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onStop() {
        adManager?.pause()
        super.onStop()
    }

    /**
     * Pops one back stack entry when there is one, otherwise closes the activity; returning true
     * reports the up action as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
        return true
    }

    private fun handleDeepLink(intent: Intent?) {
        val data = intent?.getParcelableExtra<Uri>("DEEP_LINK")
        val uriString = data?.toString()
        var forwardRevisionUri = false
        val navItemId = when {
            uriString == "https://www.app.example/abonnement/" || uriString == DeepLinks.subscriptionLink -> R.id.action_premium
            uriString == DeepLinks.examLink -> R.id.action_exam
            uriString == DeepLinks.mockExamLink -> R.id.action_mock_exam
            uriString?.startsWith("app://cdr/revision") == true -> { forwardRevisionUri = true; R.id.action_revision }
            else -> intent?.getIntExtra("NAV_ITEM", R.id.action_revision) ?: R.id.action_revision
        }

        // The listener is detached while the bar is set in code, so onNavigationItemSelected does
        // not also show a fragment or open the interstitial; showFragment below then runs once.
        binding.bottomNavView.setOnItemSelectedListener(null)
        binding.bottomNavView.selectedItemId = navItemId
        binding.bottomNavView.setOnItemSelectedListener(this)

        showFragment(navItemId, if (forwardRevisionUri) data else null)

        // Removing the link after use keeps a later call on this same intent from routing to it
        // again.
        intent?.removeExtra("DEEP_LINK")
    }

    /**
     * Any item id other than the four tabs throws through error.
     */
    private fun showFragment(navItemId: Int, deepLinkUri: Uri? = null) {
        val fragment: Fragment
        val tag: String
        when (navItemId) {
            R.id.action_revision -> {
                fragment = RevisionFragment.create(binding.bottomNavView, deepLinkUri)
                tag = RevisionFragment.tag
            }
            R.id.action_exam -> {
                fragment = ExamFragment.create(binding.bottomNavView)
                tag = ExamFragment.tag
            }
            R.id.action_mock_exam -> {
                fragment = MockExamFragment.create(binding.bottomNavView)
                tag = MockExamFragment.tag
            }
            R.id.action_premium -> {
                fragment = PremiumFragment.create(binding.bottomNavView)
                tag = PremiumFragment.tag
            }
            else -> error("Unhandle navigation item id")
        }
        // NavigationGuard.isNavigating stays true only while the back stack is being emptied.
        NavigationGuard.isNavigating = true
        // Clear the whole back stack before switching tabs
        val backStackCount = supportFragmentManager.backStackEntryCount
        for (i in 0..backStackCount) {
            supportFragmentManager.popBackStackImmediate()
        }
        NavigationGuard.isNavigating = false

        // commitAllowingStateLoss lets a tab switch go through even after state is saved, as can
        // happen when onNewIntent arrives while stopped; the replace may then be lost if the
        // activity is recreated.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * Request code 2538 ties this dialog to onDialogButtonClick, where the positive button opens
     * the Play Store subscriptions page.
     */
    private fun showOnHoldDialog() {
        MessageDialog.create(
            2538,
            null,
            getString(R.string.on_hold_message),
            getString(R.string.configure),
            getString(R.string.later)
        ).show(supportFragmentManager, MessageDialog.TAG)
    }

    /**
     * Request code 9854 has no branch in onDialogButtonClick, so clicking its single OK button
     * only dismisses it.
     */
    private fun showMessageDialog(message: AppMessage) {
        MessageDialog.create(
            9854,
            message.title,
            message.text,
            getString(android.R.string.ok),
            null
        ).show(supportFragmentManager, MessageDialog.TAG)
    }

    override fun onDialogButtonClick(requestCode: Int, buttonType: MessageDialog.ButtonType) {
        if (requestCode == 3896) {
            if (buttonType == MessageDialog.ButtonType.POSITIVE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        if (requestCode == 2538 && buttonType == MessageDialog.ButtonType.POSITIVE) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
        }
    }

    /**
     * Selects the premium item on the bar and then shows the premium fragment.
     */
    override fun showPremiumTab() {
        binding.bottomNavView.selectedItemId = R.id.action_premium
        showFragment(R.id.action_premium)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Taps on the premium item are only logged; the trial check below applies to the other
        // tabs.
        if (item.itemId == R.id.action_premium) {
            Analytics.logEvent("tap_premium")
        } else if (!viewModel.hasFullAccess() && !IntentExtras.get(this).isPremium()) {
            val subscription = IntentExtras.get(this).getSubscription()
            if (subscription.isTrialEligible()) {
                // The interstitial opens only when the premium fragment is still in place, that
                // is, when the user is leaving the premium tab for another tab.
                val isPremiumAlreadyVisible = supportFragmentManager.fragments
                    .any { it is PremiumFragment }
                if (isPremiumAlreadyVisible) {
                    startActivity(TrialPeriodInterstitialActivity.createIntent(this))
                    overridePendingTransition(R.anim.slide_up, R.anim.no_anim)
                }
            }
        }
        showFragment(item.itemId)

        // Returning true lets the bar mark the tapped item as selected.
        return true
    }

    companion object {
        /**
         * The NAV_ITEM extra is read by handleDeepLink only when no DEEP_LINK link matches.
         */
        fun createNavItemIntent(context: Context, navItemRes: Int): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra("NAV_ITEM", navItemRes)

        /**
         * With a null link the DEEP_LINK extra reads back as null and there is no NAV_ITEM extra,
         * so handleDeepLink opens the revision tab.
         */
        fun createDeepLinkIntent(context: Context, deepLink: Uri? = null): Intent =
            Intent(context, HomeActivity::class.java)
                .apply { putExtra("DEEP_LINK", deepLink) }
    }
}
