/*
 * Password step of sign-in for an email that arrives through the arguments bundle and is shown in
 * a text view. The sign-in button is enabled whenever the field is non-empty, and a click sends
 * the email and password to DigiAuthActivity.signIn. The forgot-password button replaces this
 * fragment with ForgotPasswordFragment, sharing the button and input layout between the two
 * screens. As a keyboard listener, the fragment animates the password layout's top margin when the
 * keyboard shows or hides. The watcher starts in onCreateView and stops in onDestroyView.
 */
package com.garrino.api.digiAuth.auth

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.transition.TransitionInflater
import com.garrino.api.digiAuth.DigiAuthActivity
import com.garrino.api.digiAuth.R
import com.garrino.api.digiAuth.databinding.FragmentSignInPasswordBinding
import com.garrino.api.digiAuth.resetPassword.ForgotPasswordFragment
import com.garrino.api.digiAuth.utils.KeyboardWatcher
import com.garrino.cdr.presentation.SharedElementTransition
import com.garrino.api.digiAuth.utils.isFocusNavigationEnabled
import com.garrino.api.digiAuth.utils.showKeyboard

internal class SignInPasswordFragment : Fragment(), KeyboardWatcher.OnKeyboardChangeListener {

    companion object {
        val TAG: String = SignInPasswordFragment::class.java.simpleName

        private const val KEY_EMAIL = "EMAIL"

        fun newInstance(email: String): SignInPasswordFragment {
            return SignInPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_EMAIL, email)
                }
            }
        }
    }

    /**
     * Lazy, so the watcher is built on first use with this fragment as its listener.
     */
    private val keyboardWatcher by lazy {
        KeyboardWatcher(this)
    }

    private var binding: FragmentSignInPasswordBinding? = null

    /**
     * Throws on first read, in onCreateView, if the fragment was not created through newInstance.
     */
    private val email: String by lazy {
        arguments?.getString(KEY_EMAIL)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSignInPasswordBinding.inflate(inflater, container, false)
        ViewCompat.setTransitionName(binding?.signInButton!!, "buttonTransition")
        ViewCompat.setTransitionName(binding?.passwordInputLayout!!, "passwordTransition")
        binding?.emailTextView?.text = email

        binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Only emptiness is checked here, with no rules on the password's content.
                binding?.signInButton?.isEnabled = editable.toString().isNotEmpty()
            }
        })

        binding?.signInButton?.setOnClickListener {
            // The email is read back from the text view, which onCreateView filled from the
            // arguments.
            binding?.let { binding ->
                (activity as? DigiAuthActivity)?.signIn(
                    email = binding.emailTextView.text.toString(),
                    password = binding.passwordEditText.text.toString()
                )
            }
        }

        binding?.forgotPasswordButton?.setOnClickListener {
            goToForgotPasswordFragment()
        }

        // The watcher observes the activity's decor view and reports to onKeyboardChange.
        activity?.window?.decorView?.let {
            keyboardWatcher.startWatching(it)
        }

        if (!requireContext().isFocusNavigationEnabled()) {
            binding?.passwordEditText?.let { passwordEditText ->
                passwordEditText.requestFocus()
                context?.showKeyboard(passwordEditText)
            }
        }

        return binding?.root
    }

    /**
     * Transitions are set on the new fragment before the transaction. If the view is already gone,
     * the method returns without showing the fragment. The shared-element names match those set in
     * onCreateView, and addToBackStack lets Back return here.
     */
    private fun goToForgotPasswordFragment() {
        val forgotPasswordFragment = ForgotPasswordFragment.newInstance(email)
        forgotPasswordFragment.apply {
            sharedElementEnterTransition = SharedElementTransition()
            sharedElementReturnTransition = SharedElementTransition()
            enterTransition = TransitionInflater.from(this@SignInPasswordFragment.context).inflateTransition(R.transition.slide_to_right)
            exitTransition = TransitionInflater.from(this@SignInPasswordFragment.context).inflateTransition(R.transition.slide_to_left)
        }
        val binding = this.binding ?: return

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.addSharedElement(binding.signInButton, "buttonTransition")
            ?.addSharedElement(binding.passwordInputLayout, "passwordTransition")
            ?.replace(R.id.auth_fragment_container, forgotPasswordFragment, ForgotPasswordFragment.TAG)
            ?.addToBackStack(ForgotPasswordFragment.TAG)
            ?.commit()
    }

    /**
     * The margin is in dp: 24 while the keyboard is visible and 55 while it is hidden. On a
     * density of 2.0 that gives 48 or 110 px, animated over 100 ms from the current top margin, or
     * from 0 if the params carry no margins.
     */
    override fun onKeyboardChange(isKeyboardVisible: Boolean) {
        binding?.let { binding ->
            val margin = if (isKeyboardVisible) {
                24
            } else {
                24 + 31
            }
            val valueAnimator = ValueAnimator.ofInt(
                (binding.passwordInputLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                (margin * resources.displayMetrics.density).toInt()
            ).setDuration(100)
            valueAnimator.addUpdateListener { animation ->
                (binding.passwordInputLayout.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin =
                    animation.animatedValue as Int
                // Changing the layout params field alone does not re-lay out the view, so the
                // layout is requested on each frame.
                binding.passwordInputLayout.requestLayout()
            }
            valueAnimator.start()
        }
    }

    override fun onDestroyView() {
        // Stop watching before the binding is cleared, so no keyboard change is delivered to a
        // destroyed view.
        keyboardWatcher.stopWatching()
        binding = null
        super.onDestroyView()
    }
}
