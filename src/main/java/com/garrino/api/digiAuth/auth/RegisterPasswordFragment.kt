/*
 * Registration step that collects a password, checks it on every edit against five rules, and lets
 * the user submit only once all five pass. The email comes in through the arguments bundle set by
 * newInstance and is read again only on the register click. That click passes the email and the
 * typed password to DigiAuthActivity.register.
 */
package com.garrino.api.digiAuth.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.garrino.api.digiAuth.DigiAuthActivity
import com.garrino.api.digiAuth.databinding.FragmentRegisterPasswordBinding
import com.garrino.api.digiAuth.utils.isFocusNavigationEnabled
import com.garrino.api.digiAuth.utils.showKeyboard

internal class RegisterPasswordFragment : Fragment() {

    companion object {
        val TAG: String = RegisterPasswordFragment::class.java.simpleName

        private const val KEY_EMAIL = "EMAIL"

        /**
         * Create the fragment only through this factory, because the register click reads
         * KEY_EMAIL with !! and throws if it is missing.
         */
        fun newInstance(email: String): RegisterPasswordFragment {
            return RegisterPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_EMAIL, email)
                }
            }
        }
    }

    private var binding: FragmentRegisterPasswordBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRegisterPasswordBinding.inflate(inflater, container, false)
        // These names are the same strings the sign-in fragment passes to addSharedElement, so the
        // button and input layout can be matched across shared-element transitions.
        ViewCompat.setTransitionName(binding?.registerButton!!, "buttonTransition")
        ViewCompat.setTransitionName(binding?.passwordInputLayout!!, "passwordTransition")

        binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Runs after each edit, so the rule views and the button always follow the current
                // text.
                validatePassword(editable.toString())
            }
        })

        binding?.registerButton?.setOnClickListener {
            binding?.passwordEditText?.text?.toString()?.let { password ->
                (activity as? DigiAuthActivity)?.register(requireArguments().getString(KEY_EMAIL)!!, password)
            }
        }

        // Focus and the soft keyboard go to the password field only when focus navigation is off.
        if (!requireContext().isFocusNavigationEnabled()) {
            binding?.passwordEditText?.let { passwordEditText ->
                passwordEditText.requestFocus()
                context?.showKeyboard(passwordEditText)
            }
        }

        return binding?.root
    }

    /**
     * Each rule view is set on its own, and the button is enabled only when all five are checked.
     * For example, "Abcdef1!" passes all five, while "abcdef1!" fails the uppercase rule and
     * leaves the button disabled.
     */
    private fun validatePassword(password: String) {
        binding?.let { binding ->
            binding.minCharacterRuleView.isChecked = password.length >= 8
            binding.uppercaseRuleView.isChecked = password.contains("[A-Z]".toRegex())
            binding.lowercaseRuleView.isChecked = password.contains("[a-z]".toRegex())
            binding.numberRuleView.isChecked = password.contains("[0-9]".toRegex())
            binding.specialCharRuleView.isChecked = password.contains("[#?!@\$%^&*\\-+=<>(),.\":{}|]".toRegex())
            binding.registerButton.isEnabled = binding.minCharacterRuleView.isChecked
                    && binding.uppercaseRuleView.isChecked
                    && binding.lowercaseRuleView.isChecked
                    && binding.numberRuleView.isChecked
                    && binding.specialCharRuleView.isChecked
        }
    }

    override fun onDestroyView() {
        // Dropping the binding keeps no view references past the view's life, and the later ?.
        // calls then do nothing.
        binding = null
        super.onDestroyView()
    }
}
