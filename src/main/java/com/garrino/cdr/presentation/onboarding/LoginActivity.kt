/*
 * Shows a three-page swipeable tutorial with a parallax page effect and a dot indicator, then
 * sends the user to authentication, profile completion or the home screen. The register and
 * sign-in buttons launch authRequest, inherited from AuthenticableActivity, with the chosen flow
 * type. When the base class reports success through onUserAuthenticated, a wait dialog is shown
 * while a coroutine asks the profile repository whether the profile is complete. A complete
 * profile leads to HomeActivity and an incomplete one to ProfileCompletionActivity, while an
 * exception during the check also leads home. Each route fades and finishes this activity, so Back
 * does not return to the login screen.
 */
package com.garrino.cdr.presentation.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.domain.userprofile.interactor.IsUserProfileCompleted
import com.garrino.cdr.presentation.AuthenticableActivity
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.google.android.material.tabs.TabLayoutMediator
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityLoginBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Screen to manage the Login process.
 *
 * @constructor Create empty Login activity
 */
class LoginActivity : AuthenticableActivity() {

    /**
     * Inflated on first access in onCreate, after the activity has its layoutInflater, and reused
     * for all the view setup that follows.
     */
    private val binding by lazy {
        ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setContentView(binding.root)

        // Pages are built on demand, and the count of 3 must match the branches below. Position 0
        // and 1 get their own slides, and any position from 2 up falls to the third slide.
        binding.logInPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 3

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> TutoSlideFragment.newInstance(
                        R.drawable.ic_tuto_slide_1,
                        R.string.text_tuto_slide_1
                    )
                    1 -> TutoSlideFragment.newInstance(
                        R.drawable.ic_tuto_slide_2,
                        R.string.text_tuto_slide_2
                    )
                    else -> TutoSlideFragment.newInstance(
                        R.drawable.ic_tuto_slide_3,
                        R.string.text_tuto_slide_3
                    )
                }
            }
        }

        // The transformer looks these ids up inside each page's view, and its null-safe lookups
        // skip any id a page lacks.
        binding.logInPager.setPageTransformer(
            ParallaxTransformer(
                backViewtoParallax = R.id.tuto_image_background,
                frontViewToParallax = R.id.tuto_image
            )
        )

        // The empty configuration callback leaves the tabs without labels, so the TabLayout only
        // mirrors the pager's position as an indicator.
        TabLayoutMediator(binding.pagerIndicator, binding.logInPager) { _, _ -> }.attach()

        // The AuthenticationType value tells the inherited launcher which flow to start,
        // registration here and sign-in below.
        binding.registerButton.setOnClickListener {
            authRequest.launch(AuthenticationType.REGISTER)
        }
        binding.signInButton.setOnClickListener {
            authRequest.launch(AuthenticationType.CONNECT)
        }
        // Skips authentication entirely and opens the home screen.
        binding.laterButton.setOnClickListener {
            startHomeActivity()
        }
    }

    /**
     * Called by the base class once authentication succeeds.
     */
    override fun onUserAuthenticated() {
        checkProfileCompletion()
    }

    private fun checkProfileCompletion() {
        val waitDialog = WaitDialogFragment.newInstance(getString(R.string.loading_wait))
        waitDialog.show(supportFragmentManager, WaitDialogFragment.TAG)
        // Exceptions thrown inside the launched coroutine, such as a repository failure, are
        // routed here instead of crashing the app.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            // On failure, fall back to the home screen
            startHomeActivity()
        }
        // Tied to this activity's lifecycle, so the check is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch(errorHandler) {
            val isProfileCompleted =
                IsUserProfileCompleted(app.userProfileRepository).execute()
            if (isProfileCompleted) {
                startHomeActivity()
            } else {
                startProfileCompletionActivity()
            }
            waitDialog.dismiss()
        }
    }

    private fun startProfileCompletionActivity() {
        val intent = ProfileCompletionActivity.buildIntent(this, true)
        startActivity(intent)
        // Reuses the fade animations shipped in androidx.preference for a cross-fade into the next
        // screen.
        overridePendingTransition(
            androidx.preference.R.anim.fragment_fade_enter,
            androidx.preference.R.anim.fragment_fade_exit
        )
        // Removes the login screen from the back stack once the profile screen is launched.
        finish()
    }

    private fun startHomeActivity() {
        finish()
        val i = Intent(this, HomeActivity::class.java)
        startActivity(i)
        overridePendingTransition(
            androidx.preference.R.anim.fragment_fade_enter,
            androidx.preference.R.anim.fragment_fade_exit
        )
    }
}
