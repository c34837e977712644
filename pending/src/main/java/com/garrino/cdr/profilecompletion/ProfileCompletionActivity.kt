/*
 * Hosts the profile completion form. The activity asks its view model to load the profile and
 * shows the loading view while either the load or a save is running. Once the load succeeds, it
 * places ProfileCompletionFragment in the container. getProfile and setProfile let other code read
 * the loaded profile and request an update through the same view model, and the save result drives
 * a confirmation snackbar or an error toast. The askedForCompletion flag, set through newIntent,
 * decides whether sign-up analytics events are logged and whether leaving opens HomeActivity
 * before finishing.
 */
package com.garrino.cdr.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.garrino.cdr.home.HomeActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R
import databinding.ActivityProfileCompletionBinding
import model.Profile
import base.BaseActivity
import base.Error
import base.Loading
import base.Success
import util.IntentExtras
import analytics.Analytics

/**
 * Activity in charge of hosting [ProfileCompletionFragment].
 */
class ProfileCompletionActivity : BaseActivity() {

    companion object {
        private const val ASKED_FOR_COMPLETION = "ASKED_FOR_COMPLETION"
        fun newIntent(context: Context, askedForCompletion: Boolean): Intent {
            val intent = Intent(context, ProfileCompletionActivity::class.java)
            intent.putExtra(ASKED_FOR_COMPLETION, askedForCompletion)
            return intent
        }
    }

    /**
     * Defaults to false when the intent or the extra is absent, so such a launch logs no sign-up
     * events and does not open home on exit.
     */
    private val askedForCompletion: Boolean by lazy {
        intent?.getBooleanExtra(ASKED_FOR_COMPLETION, false) ?: false
    }

    /**
     * Yields data only while the latest load result is Success; during Loading, after an Error, or
     * before any load it returns null.
     */
    fun getProfile(): Profile? {
        return (viewModel.profileResult().value as? Success)?.data
    }

    /**
     * The outcome arrives through saveResult, observed in onCreate.
     */
    fun setProfile(profile: Profile) {
        viewModel.updateProfile(profile)
    }

    /**
     * Being scoped to the activity, the view model and its last results survive rotation, which
     * the reload check at the end of onCreate relies on.
     */
    private val viewModel: ProfileCompletionViewModel by viewModels {
        ProfileCompletionViewModel.Factory(IntentExtras.dependencies(this))
    }

    private val binding: ActivityProfileCompletionBinding by lazy {
        ActivityProfileCompletionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (askedForCompletion) {
            Analytics.logEvent("sign_up_form_started")
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With fragments on the back stack, back pops one; otherwise the screen closes through
        // finishToHome.
        onBackPressedDispatcher.addCallback {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finishToHome()
            }
        }
        viewModel.profileResult().observe(this) { res ->
            when (res) {
                is Loading -> onLoadingStarted()
                is Success -> {
                    onLoadingFinished()
                    onProfileLoaded()
                }
                is Error -> {
                    onLoadingFinished()
                    // A toast appears only when getContentIfNotHandled yields a non-null message.
                    res.message.getContentIfNotHandled()?.let { m -> showToast(m) }
                }
            }
        }
        viewModel.saveResult().observe(this) { res ->
            when (res) {
                is Loading -> onLoadingStarted()
                is Success -> {
                    onLoadingFinished()
                    onProfileUpdated()
                }
                is Error -> {
                    onLoadingFinished()
                    res.message.getContentIfNotHandled()?.let { m -> onUpdateError(m) }
                }
            }
        }

        // If this is not the first creation (example screen rotation), load only if there was an
        // error and the previous attempt needs to be retried.
        if (savedInstanceState == null || viewModel.profileResult().value is Error) {
            viewModel.load()
        }
    }

    /**
     * Same back logic as the dispatcher callback, and it always returns true.
     */
    override fun handleBack(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finishToHome()
        }
        return true
    }

    private fun onProfileLoaded() {
        // The tag lookup keeps a second Success, such as the last value replayed to the new
        // observer after rotation, from replacing a fragment already in place.
        if (canCommitFragmentTransaction() &&
            supportFragmentManager.findFragmentByTag(ProfileCompletionFragment.TAG) == null
        ) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    ProfileCompletionFragment.newFragment(),
                    ProfileCompletionFragment.TAG
                )
                .commit()
        }
    }

    private fun finishToHome() {
        // Only a launch that asked for completion goes on to HomeActivity; otherwise the activity
        // just finishes.
        if (askedForCompletion) {
            startActivity(HomeActivity.newIntent(this))
        }
        finish()
    }

    private fun onLoadingFinished() {
        binding.loadingView.visibility = View.GONE
    }

    private fun onUpdateError(message: String) = showToast(message)

    /**
     * The screen closes only after the confirmation snackbar is dismissed, whether by timeout or
     * by the user.
     */
    private fun onProfileUpdated() {
        if (askedForCompletion) {
            Analytics.logEvent("sign_up_form_completed")
        }
        Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.profile_updated),
            Snackbar.LENGTH_SHORT
        ).addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // Skips finishToHome when the activity is already finishing, for example after a
                // back press while the snackbar was showing, so it does not run a second time.
                if (!isFinishing) {
                    finishToHome()
                }
            }
        }).show()
    }

    private fun showToast(message: String) = IntentExtras.toast(this, message)
    private fun onLoadingStarted() {
        binding.loadingView.visibility = View.VISIBLE
    }
}
