/*
 * Shows an email field pre-filled from the fragment's arguments and enables the submit button only
 * while the field has text. On click it checks the address and either passes it to the hosting
 * DigiAuthActivity's resetPassword or shows an error on the input layout. It also registers with a
 * KeyboardWatcher on the activity's decor view and animates the input's top margin when the
 * keyboard shows or hides. onDestroyView stops the watcher and clears the binding, after which
 * keyboard callbacks find a null binding and do nothing.
 */
package com.garrino.api.digiAuth.resetPassword

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.garrino.api.digiAuth.DigiAuthActivity
import com.garrino.api.digiAuth.R
import com.garrino.api.digiAuth.databinding.FragmentForgotPasswordBinding
import com.garrino.api.digiAuth.utils.KeyboardWatcher
import com.garrino.api.digiAuth.utils.KeyboardWatcher.OnKeyboardChangeListener

class ForgotPasswordFragment : Fragment(), OnKeyboardChangeListener {
	private var binding: FragmentForgotPasswordBinding? = null
	private val keyboardWatcher: KeyboardWatcher by lazy { KeyboardWatcher(this) }

	companion object {
		private const val KEY_EMAIL = "EMAIL"
		val TAG: String = ForgotPasswordFragment::class.java.simpleName

		/**
		 * The email goes into the arguments bundle, which is kept when the fragment is recreated;
		 * onCreateView reads it back under KEY_EMAIL.
		 */
		fun newInstance(email: String): ForgotPasswordFragment {
			return ForgotPasswordFragment().apply {
				arguments = bundleOf(KEY_EMAIL to email)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		FragmentForgotPasswordBinding.inflate(inflater, container, false).apply {
			binding = this
			// Transition names let these views take part in shared-element transitions with views
			// given the same names.
			ViewCompat.setTransitionName(
				validateEmailButton, "buttonTransition"
			)
			ViewCompat.setTransitionName(
				emailInputLayout, "passwordTransition"
			)
		}

		// Pre-fill email
		binding?.emailEditText?.setText(arguments?.getString(KEY_EMAIL))

		binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				// Only emptiness is checked here, so "   " enables the button; the full format
				// check waits for the click.
				binding?.validateEmailButton?.isEnabled = s.toString().isNotEmpty()
			}
		})

		binding?.validateEmailButton?.setOnClickListener {
			resetPassword()
		}

		// Watch when keyboard is hidden or shown
		activity?.window?.decorView?.let {
			keyboardWatcher.startWatching(it)
		}

		return binding?.root
	}

	private fun resetPassword() {
		val email = binding?.emailEditText?.text.toString()

		if (validateEmail(email)) {
			// The old error is cleared before handing off; the as? cast means a host that isn't
			// DigiAuthActivity gets nothing.
			binding?.emailInputLayout?.error = null
			(activity as? DigiAuthActivity)?.resetPassword(email)
		} else {
			binding?.emailInputLayout?.error = getString(R.string.digi_auth_invalid_email)
		}
	}

	private fun validateEmail(subject: String): Boolean {
		// isNotBlank rejects whitespace-only input before the pattern runs.
		return subject.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(subject).matches()
	}

	override fun onKeyboardChange(isKeyboardVisible: Boolean) {
		binding?.let {
			// Targets are in dp and converted to pixels below; at density 2.0 they become 36 px
			// with the keyboard shown and 100 px with it hidden.
			val topMarginInDp = if (isKeyboardVisible) 18 else 50

			// The animation starts from the current margin, or 0 for other params, so a new change
			// continues from where the view is.
			ValueAnimator.ofInt(
				(it.emailInputLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
					?: 0,
				(topMarginInDp * (resources.displayMetrics.density)).toInt()
			).apply {
				duration = 100
				addUpdateListener { animator ->
					(it.emailInputLayout.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin =
						animator.animatedValue as Int
					// Changing the params in place does not trigger a layout, so each frame asks
					// for one.
					it.emailInputLayout.requestLayout()
				}

				start()
			}
		}
	}

	override fun onDestroyView() {
		keyboardWatcher.stopWatching()
		binding = null
		super.onDestroyView()
	}
}
