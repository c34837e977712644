/*
 * Loads the user's profile through the view model and, once the load succeeds, shows the first
 * completion fragment in the container. getProfile and saveProfile are public entry points that
 * expose the loaded profile and start a save. The save result arrives on a second LiveData; on
 * success it shows a snackbar, and when the snackbar is dismissed the flow ends. Both observers
 * show and hide the same loader. When the screen is opened during sign-up, it logs start and
 * completion events and opens the home screen on exit.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityProfileCompletionBinding

class ProfileCompletionActivity : BaseActivity() {

    companion object {
        private const val KEY_ASKED_FOR_COMPLETION = "ASKED_FOR_COMPLETION"

        @JvmStatic
        fun buildIntent(context: Context, askingForCompletion: Boolean) = Intent(context, ProfileCompletionActivity::class.java).apply {
            putExtra(KEY_ASKED_FOR_COMPLETION, askingForCompletion)
        }
    }

    private val binding: ActivityProfileCompletionBinding by lazy {
        ActivityProfileCompletionBinding.inflate(layoutInflater)
    }

    private val viewModel: ProfileCompletionViewModel by viewModels {
        ProfileCompletionViewModel.Factory(this.app)
    }

    // True when the user was sent here to complete the profile as part of sign-up
    private val askedForCompletion: Boolean by lazy {
        // A null intent and a missing extra both give false, which skips the analytics events and
        // the redirect to home.
        intent?.getBooleanExtra(KEY_ASKED_FOR_COMPLETION, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if(askedForCompletion){
            AnalyticsEngine.getInstance(this).logEvent("sign_up_form_started")
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Load results drive the first fragment; errors only show a snackbar, and no fragment is
        // placed.
        viewModel.profileRequestStatus.observe(this) { requestStatus ->
            when (requestStatus) {
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()
                    // This also runs when a retained success is redelivered after recreation; the
                    // restored steps then stay.
                    displayCompletionFirstFragment()
                }
                is ErrorStatus -> {
                    hideLoading()
                    // An error whose message content is null shows nothing.
                    requestStatus.message.content?.run(this::showError)
                }
            }
        }

        // Save results are kept apart from load results, so a save never replaces the profile that
        // getProfile returns.
        viewModel.setProfileRequestStatus.observe(this) { requestStatus ->
            when (requestStatus) {
                is LoadingStatus -> showLoading()
                is SuccessStatus -> {
                    hideLoading()
                    onSetUserProfileSuccess()
                }
                is ErrorStatus -> {
                    hideLoading()
                    requestStatus.message.content?.run(this::onSetUserProfileFail)
                }
            }
        }

        // A fresh start always requests the profile. After recreation, the retained view model's
        // status is reused, and the profile is requested again only when the last load ended in
        // ErrorStatus.
        if (savedInstanceState == null || viewModel.profileRequestStatus.value is ErrorStatus) viewModel.getUserProfile()
    }

    private fun displayCompletionFirstFragment() {
        // The tag lookup stops a second copy of the first step from being added when a retained
        // success is delivered again.
        if (canTransitionFragment && supportFragmentManager.findFragmentByTag(ProfileCompletionFirstFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                        com.garrino.data.R.id.fragment_container,
                        ProfileCompletionFirstFragment.newInstance(),
                        ProfileCompletionFirstFragment.TAG)
                .commit()
        }
    }

    /**
     * Returns null while loading, after an error, or when the loaded profile is itself null.
     */
    fun getProfile() = (viewModel.profileRequestStatus.value as? SuccessStatus)?.result

    fun saveProfile(profile: UserProfile) = viewModel.setUserProfile(profile)

    private fun onSetUserProfileSuccess() {
        if(askedForCompletion){
            AnalyticsEngine.getInstance(this).logEvent("sign_up_form_completed")
        }
        Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.profile_updated),
                Snackbar.LENGTH_SHORT)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // The snackbar can be dismissed after the activity has already begun
                        // finishing, for example after back was pressed while it showed. The check
                        // stops endCompletion from running a second time and opening home twice.
                        if (!isFinishing) endCompletion()
                    }
                })
                .show()
    }

    private fun onSetUserProfileFail(errorMessage: String) {
        showError(errorMessage)
    }

    private fun showError(errorMessage: String) {
        this.displaySnackbarMessage(errorMessage)
    }

    private fun showLoading() {
        binding.loader.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loader.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back first pops completion steps from the fragment back stack, and only an empty stack
        // ends the flow.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            endCompletion()
        }
    }

    private fun endCompletion() {
        // Only the sign-up flow goes on to home. Otherwise the activity just closes and returns to
        // whatever opened it.
        if(askedForCompletion){
            startActivity(HomeActivity.buildIntentUri(this, null))
        }
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow follows the same rules as back.
        onBackPressed()
        return true
    }

}
