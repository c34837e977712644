/*
 * Collects an email address as the first step of either signing in or registering, using one
 * screen whose mode decides whether the registration text and the legal-age switch are shown. The
 * starting mode comes from the fragment arguments, but saved state, when present, overrides it and
 * also restores the typed email and the switch. When the next button passes validation, the
 * fragment is replaced by the matching password fragment, with the button and input layout as
 * shared elements. A keyboard watcher, started in onCreateView and stopped in onDestroyView,
 * animates the bottom padding of a list view.
 */
package com.garrino.api.digiAuth.auth

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.TransitionInflater
import com.garrino.api.digiAuth.AuthType
import com.garrino.api.digiAuth.R
import com.garrino.api.digiAuth.databinding.FragmentEmailBinding
import com.garrino.api.digiAuth.utils.KeyboardWatcher
import com.garrino.cdr.presentation.SharedElementTransition

class EmailFragment : Fragment(), KeyboardWatcher.OnKeyboardChangeListener {
    /**
     * Null outside the view lifecycle, so most accesses use safe calls; the non-null assertions
     * below hold only because they run in onCreateView right after inflation.
     */
    private var binding: FragmentEmailBinding? = null
    /**
     * Written only by displayLoginLayout and displayRegisterLayout; it picks the next screen,
     * drives the toggle and is saved across recreation.
     */
    private var isDisplayingRegisterLayout: Boolean = false
    /**
     * Lazy, so it is built on first use in onCreateView, and onDestroyView stops that same
     * instance.
     */
    private val keyboardWatcher by lazy { KeyboardWatcher(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEmailBinding.inflate(inflater, container, false)

        // Requires the arguments set by newInstance; a missing key yields null and the cast to the
        // non-null AuthType throws.
        var authType: AuthType = requireArguments().getSerializable(KEY_AUTH_TYPE) as AuthType
        // Saved state wins over the arguments: a fragment opened as SIGN_IN that the user toggled
        // to register is restored as REGISTER after recreation.
        if (savedInstanceState != null) {
            val displayRegisterLayout =
                savedInstanceState.getBoolean(STATE_DISPLAY_REGISTER_LAYOUT)
            authType = if (displayRegisterLayout) {
                AuthType.REGISTER
            } else {
                AuthType.SIGN_IN
            }

            binding?.emailEditText?.setText(savedInstanceState.getString(STATE_EMAIL))
            binding?.legalAgeSwitch?.isChecked = savedInstanceState.getBoolean(STATE_SWITCH_CHECKED)
        }

        // These names must equal the names passed to addSharedElement in both navigation methods,
        // or the shared-element transition has no match.
        ViewCompat.setTransitionName(this.binding!!.authNextButton, "buttonTransition")
        ViewCompat.setTransitionName(this.binding!!.emailInputLayout, "passwordTransition")
        reenterTransition = Fade()
        // Sets the mode flag as well as the visibility, so the next button and onSaveInstanceState
        // see the right mode from the start.
        when (authType) {
            AuthType.REGISTER -> displayRegisterLayout()
            AuthType.SIGN_IN -> displayLoginLayout()
        }

        binding?.toggleAuthTypeButton?.setOnClickListener {
            toggleAuthType()
        }
        binding?.cgu?.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.school-site.example/informations-utiles/conditions-generales-dutilisation")
                )
            )
        }
        // The email is read again at click time, so the latest text is sent, not the text from
        // when the layout was set up.
        binding?.authNextButton?.setOnClickListener {
            if (!this.validateForm()) {
                return@setOnClickListener
            }
            binding?.let {
                if (isDisplayingRegisterLayout) {
                    goToRegisterPasswordScreen(it.emailEditText.text.toString())
                } else {
                    goToSignInPasswordScreen(it.emailEditText.text.toString())
                }
            }
        }
        activity?.window?.decorView?.let { keyboardWatcher.startWatching(it) }

        return binding?.root
    }

    /**
     * Replaces the auth container and adds the transaction to the back stack, so going back
     * returns here with the reenter fade. It differs from goToSignInPasswordScreen only in the
     * fragment class and tag.
     */
    private fun goToRegisterPasswordScreen(emailValue: String) {
        val paymentFragment = RegisterPasswordFragment.newInstance(emailValue)
        paymentFragment.sharedElementEnterTransition = SharedElementTransition()
        paymentFragment.sharedElementReturnTransition = SharedElementTransition()
        paymentFragment.enterTransition = TransitionInflater.from(context)
            .inflateTransition(R.transition.slide_to_right)
        paymentFragment.exitTransition = TransitionInflater.from(context)
            .inflateTransition(R.transition.slide_to_left)

        // If the binding or the activity is already gone, nothing is committed and the click does
        // nothing.
        binding?.let { bindingValue ->
            activity?.let { activityValue ->
                activityValue.supportFragmentManager.beginTransaction()
                    .addSharedElement(bindingValue.authNextButton, "buttonTransition")
                    .addSharedElement(bindingValue.emailInputLayout, "passwordTransition")
                    .replace(R.id.auth_fragment_container, paymentFragment, RegisterPasswordFragment.TAG)
                    .addToBackStack(RegisterPasswordFragment.TAG)
                    .commit()
            }
        }
    }

    private fun goToSignInPasswordScreen(emailValue: String) {
        val paymentFragment = SignInPasswordFragment.newInstance(emailValue)
        paymentFragment.sharedElementEnterTransition = SharedElementTransition()
        paymentFragment.sharedElementReturnTransition = SharedElementTransition()
        paymentFragment.enterTransition = TransitionInflater.from(context)
            .inflateTransition(R.transition.slide_to_right)
        paymentFragment.exitTransition = TransitionInflater.from(context)
            .inflateTransition(R.transition.slide_to_left)

        binding?.let { bindingValue ->
            activity?.let { activityValue ->
                activityValue.supportFragmentManager.beginTransaction()
                    .addSharedElement(bindingValue.authNextButton, "buttonTransition")
                    .addSharedElement(bindingValue.emailInputLayout, "passwordTransition")
                    .replace(R.id.auth_fragment_container, paymentFragment, SignInPasswordFragment.TAG)
                    .addToBackStack(SignInPasswordFragment.TAG)
                    .commit()
            }
        }
    }

    private fun toggleAuthType() {
        if (isDisplayingRegisterLayout) {
            displayLoginLayout()
            // The sign-in layout is shorter, so the scroll view goes back to the top.
            binding?.emailScrollView?.scrollTo(0, 0)
            binding?.emailEditText?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        } else {
            displayRegisterLayout()
            // Posting sends the focus event after the view has handled the visibility changes just
            // made, so the newly shown description can be announced.
            view?.post {
                binding?.registrationDescription?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    private fun displayLoginLayout() {
        isDisplayingRegisterLayout = false

        binding?.registrationDescription?.visibility = View.GONE
        binding?.legalAgeSwitch?.visibility = View.GONE
        binding?.loginLayoutExtraSpace?.visibility = View.VISIBLE
        binding?.legalAgeMessage?.visibility = View.GONE
        binding?.toggleAuthTypeButton?.text = getString(R.string.digi_auth_new_account)
    }

    private fun displayRegisterLayout() {
        isDisplayingRegisterLayout = true

        binding?.registrationDescription?.visibility = View.VISIBLE
        binding?.legalAgeSwitch?.visibility = View.VISIBLE
        binding?.loginLayoutExtraSpace?.visibility = View.GONE
        binding?.legalAgeMessage?.visibility = View.VISIBLE
        binding?.toggleAuthTypeButton?.text =
            getString(R.string.digi_auth_have_already_an_account)
    }

    /**
     * Starts false when the binding is null, so a missing view never counts as valid.
     */
    private fun validateForm(): Boolean {
        var flag = binding != null

        binding?.let {
            // Both checks always run, even after a failure, so the email error and the switch
            // error can appear together.
            if (!validateEmail(it.emailEditText.text.toString())) {
                it.emailInputLayout.error = getString(R.string.digi_auth_invalid_email)
                flag = false
            } else {
                it.emailInputLayout.error = null
            }

            // The switch is GONE in sign-in mode, so the age check applies only while registering.
            if (it.legalAgeSwitch.visibility != View.GONE && !it.legalAgeSwitch.isChecked) {
                it.legalAgeSwitchError.visibility = View.VISIBLE
                flag = false
            } else {
                it.legalAgeSwitchError.visibility = View.GONE
            }
        }
        return flag
    }

    private fun validateEmail(emailValue: String): Boolean {
        // matches() succeeds only when the whole string matches the address pattern.
        return emailValue.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()
    }

    /**
     * These keys are read back in onCreateView; with no binding, the email is stored as null and
     * the switch as false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_DISPLAY_REGISTER_LAYOUT, isDisplayingRegisterLayout)
        outState.putString(STATE_EMAIL, binding?.emailEditText?.text?.toString())
        outState.putBoolean(STATE_SWITCH_CHECKED, binding?.legalAgeSwitch?.isChecked ?: false)
        super.onSaveInstanceState(outState)
    }

    override fun onKeyboardChange(isKeyboardVisible: Boolean) {
        // Target padding in dp, converted to pixels below: at density 2.0 it is 30 px with the
        // keyboard shown and 78 px without.
        val visibleBottomPaddingDp = if (isKeyboardVisible) 15 else 39
        binding?.let {
            // Animates from the current padding, so a change during a running animation starts
            // from wherever the padding is now.
            ValueAnimator.ofInt(
                it.appList.paddingBottom,
                (visibleBottomPaddingDp * resources.displayMetrics.density).toInt()
            ).apply {
                duration = 100.toLong()
                // Only the bottom padding changes; the other three sides are copied from their
                // current values on each frame.
                addUpdateListener { animator ->
                    it.appList.setPadding(
                        it.appList.paddingLeft,
                        it.appList.paddingTop,
                        it.appList.paddingRight,
                        animator.animatedValue as Int
                    )
                }
            }.start()
        }
    }

    override fun onDestroyView() {
        // The watcher is stopped before the binding is cleared.
        keyboardWatcher.stopWatching()
        binding = null
        super.onDestroyView()
    }

    companion object {
        val TAG: String = EmailFragment::class.java.simpleName
        private const val KEY_AUTH_TYPE = "AUTH_TYPE"
        private const val STATE_DISPLAY_REGISTER_LAYOUT = "STATE_DISPLAY_REGISTER_LAYOUT"
        private const val STATE_EMAIL = "STATE_EMAIL"
        private const val STATE_SWITCH_CHECKED = "STATE_SWITCH_CHECKED"

        /**
         * The AuthType is stored as a Serializable in the arguments and read back with
         * getSerializable in onCreateView.
         */
        fun newInstance(authType: AuthType) = EmailFragment().apply {
            arguments = bundleOf(KEY_AUTH_TYPE to authType)
        }
    }
}
