/*
 * Shows and edits the first part of a user profile, namely first name, status and two yes/no
 * newsletter choices, on the profile object obtained from ProfileCompletionActivity.getProfile.
 * Each edit is written into that profile at once, and then updateValidationButtonState recomputes
 * whether the button is enabled and whether it reads next or validate. Status is picked in
 * ProfileStatusChoiceActivity and comes back through onActivityResult. On validation the name is
 * checked, and then either the second fragment replaces this one or the activity saves the
 * profile.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.SharedElementTransition
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentProfileCompletionFirstBinding

class ProfileCompletionFirstFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so listeners that fire after the view is
     * gone see null and do nothing.
     */
    private var binding: FragmentProfileCompletionFirstBinding? = null

    /**
     * Null when the host is not a ProfileCompletionActivity; then every edit is dropped and the
     * button stays disabled because isFirstPartComplete falls back to false.
     */
    private var profile: UserProfile? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileCompletionFirstBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
        }
        // init profile
        profile = (activity as? ProfileCompletionActivity)?.getProfile()
        binding?.statusCard?.setOnClickListener { selectStatus() }
        // The saved name is filled in before the watcher is attached at the next step, so this
        // setText does not write back into the profile.
        profile?.firstName?.let {
            binding?.firstNameEditText?.setText(it)
        }
        binding?.firstNameEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke stores the raw text, including text the regex in
                // validateFirstName would reject; the name is only checked when the button is
                // pressed.
                profile?.firstName = s.toString()

                updateValidationButtonState()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
                // ignored
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ignored
            }
        })
        // newsletters
        initNewsletterButtons()
        // tooltips
        initTooltips()
        // updates UI according to status
        updateStatus()

        //Transitions
        ViewCompat.setTransitionName(binding!!.validationButton,
            "buttonTransition")
        // Both transition names must equal the strings passed to addSharedElement in
        // displaySecondCompletionFragment, or the shared-element animation has nothing to pair.
        ViewCompat.setTransitionName(binding!!.buttonImage,
            "imageTransition")
        //Buttons
        binding?.validationButton?.setOnClickListener { validateForm() }
        //View
        return binding?.root
    }

    /**
     * Each question uses its Yes and No views as a three-state control: true, false or null for
     * unanswered. For example, tapping No while Yes is selected sets false and clears Yes, and
     * tapping a selected view again clears it back to null.
     */
    private fun initNewsletterButtons() {
        // init according to the profile's newsletter choices
        profile?.newsletters?.garriNo?.let {
            // A null choice leaves both views unselected.
            if (it) binding?.digiNewsletterYes?.isSelected = true
            else binding?.digiNewsletterNo?.isSelected = true
        }

        profile?.newsletters?.partners?.let {
            if (it) binding?.partnerNewsletterYes?.isSelected = true
            else binding?.partnerNewsletterNo?.isSelected = true
        }

        // Runs after the prefill so the button matches choices that were already stored.
        updateValidationButtonState()

        binding?.digiNewsletterYes?.setOnClickListener {
            binding?.let {
                it.digiNewsletterYes.isSelected = !it.digiNewsletterYes.isSelected
                if (it.digiNewsletterYes.isSelected) {
                    profile?.newsletters?.garriNo = true
                    it.digiNewsletterNo.isSelected = false
                } else {
                    profile?.newsletters?.garriNo = null
                }
            }
            updateValidationButtonState()
        }
        binding?.digiNewsletterNo?.setOnClickListener {
            binding?.let {
                it.digiNewsletterNo.isSelected = !it.digiNewsletterNo.isSelected
                if (it.digiNewsletterNo.isSelected) {
                    profile?.newsletters?.garriNo = false
                    it.digiNewsletterYes.isSelected = false
                } else {
                    profile?.newsletters?.garriNo = null
                }
            }
            updateValidationButtonState()
        }

        binding?.partnerNewsletterYes?.setOnClickListener {
            binding?.let {
                it.partnerNewsletterYes.isSelected = !it.partnerNewsletterYes.isSelected
                if (it.partnerNewsletterYes.isSelected) {
                    profile?.newsletters?.partners = true
                    it.partnerNewsletterNo.isSelected = false
                } else {
                    profile?.newsletters?.partners = null
                }
            }
            updateValidationButtonState()
        }
        binding?.partnerNewsletterNo?.setOnClickListener {
            binding?.let {
                it.partnerNewsletterNo.isSelected = !it.partnerNewsletterNo.isSelected
                if (it.partnerNewsletterNo.isSelected) {
                    profile?.newsletters?.partners = false
                    it.partnerNewsletterYes.isSelected = false
                } else {
                    profile?.newsletters?.partners = null
                }
            }
            updateValidationButtonState()
        }
    }

    /**
     * Enabled only when the profile reports its first part complete. The label is next only when
     * shouldCompleteSecondPart is true; a false result or a null profile gives validate.
     */
    private fun updateValidationButtonState() {
        binding?.let {
            // enable button only when the first part of the profile is complete
            binding!!.validationButton.isEnabled = profile?.isFirstPartComplete() ?: false

            binding!!.validationButton.text = if (profile?.shouldCompleteSecondPart() == true)
                getString(R.string.next) else getString(R.string.validate)
        }
    }

    /**
     * Each tooltip toggles between VISIBLE and GONE; a view in any state other than VISIBLE,
     * INVISIBLE included, becomes VISIBLE on tap.
     */
    private fun initTooltips() {
        binding?.whyCompleteProfile?.setOnClickListener {
            binding?.tooltipCompleteProfile?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        binding?.firstNameInputLayout?.setEndIconOnClickListener {
            binding?.tooltipFirstName?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Passes the current status to the chooser; nothing starts if the profile or the context is
     * null. The reply is matched by REQUEST_STATUS in onActivityResult.
     */
    private fun selectStatus() {
        profile?.let { userProfile ->
            context?.let {
                val intent = ProfileStatusChoiceActivity.buildIntent(it, userProfile.status)
                startActivityForResult(intent, REQUEST_STATUS)
            }
        }
    }

    /**
     * NONE and null both get the unchosen look, which is a white card, the choose-status prompt
     * and blue_grey text. Any real status gets a profile_completion card and white text.
     */
    private fun updateStatus() {
        // get status string
        val statusId = when (profile?.status) {
            UserProfile.Status.PRO -> R.string.status_pro
            UserProfile.Status.JOB_SEEKER -> R.string.status_job_seeker
            UserProfile.Status.HIGH_SCHOOL -> R.string.status_high_school
            UserProfile.Status.STUDENT -> R.string.status_student
            UserProfile.Status.OTHER -> R.string.status_other
            UserProfile.Status.NONE -> null
            null -> null
        }
        // update ui
        if (statusId != null) {
            context?.let {
                binding?.statusCard?.setCardBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.profile_completion
                    )
                )
            }
            binding?.statusText?.text = getString(statusId)
            binding?.statusText?.setTextColor(Color.WHITE)
        } else {
            binding?.statusCard?.setCardBackgroundColor(Color.WHITE)
            binding?.statusText?.text = getString(R.string.choose_status)
            context?.let {
                binding?.statusText?.setTextColor(ContextCompat.getColor(it, R.color.blue_grey))
            }
        }
        // update validation button
        updateValidationButtonState()
    }

    // ===== VALIDATION =====

    private fun validateForm() {
        // A null profile makes the button do nothing. The name check comes first, so an invalid
        // name stops both paths.
        profile?.let {
            if (validateFirstName()) {
                if (it.shouldCompleteSecondPart()) {
                    // goes to second profile completion part
                    displaySecondCompletionFragment()
                } else {
                    // save profile
                    (activity as? ProfileCompletionActivity)?.saveProfile(it)
                }
            }
        }
    }

    /**
     * The pattern allows ASCII letters, the listed Unicode letter ranges, apostrophe, space and
     * hyphen. Because matches must cover the whole string and the quantifier is *, an empty name
     * passes: "Jean-Luc" passes and "R2" fails on the digit.
     */
    private fun validateFirstName(): Boolean {
        // get regex for name
        val regex = Regex("^[A-Za-z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff' -]*")
        // extract entered name
        val enteredName = binding?.firstNameEditText?.text.toString()
        // match name with regex
        return if (enteredName.matches(regex)) {
            binding?.firstNameInputLayout?.error = null
            // Stores the same text the watcher already wrote, so the profile holds the checked
            // value.
            profile?.firstName = enteredName
            true
        } else {
            // The rejected text stays in the profile from the watcher; only the error message is
            // shown.
            binding?.firstNameInputLayout?.error = getString(R.string.error_name)
            false
        }
    }

    // ===== TRANSITIONS =====

    private fun displaySecondCompletionFragment() {
        // The second fragment replaces the container and is added to the back stack, so back
        // returns here with the same fade animations used for pop.
        val fragment = ProfileCompletionSecondFragment.newInstance()
        fragment.sharedElementEnterTransition = SharedElementTransition()
        fragment.sharedElementReturnTransition = SharedElementTransition()
        activity?.supportFragmentManager?.beginTransaction()
                ?.addSharedElement(binding!!.validationButton, "buttonTransition")
                ?.addSharedElement(binding!!.buttonImage, "imageTransition")
                ?.setCustomAnimations(
                        R.anim.fragment_fade_enter,
                        R.anim.fragment_fade_exit,
                        R.anim.fragment_fade_enter,
                        R.anim.fragment_fade_exit)
                ?.replace(R.id.fragment_container, fragment, ProfileCompletionSecondFragment.TAG)
                ?.addToBackStack(ProfileCompletionSecondFragment.TAG)
                ?.commit()
    }

    /**
     * Only an OK result for REQUEST_STATUS is handled. A cancelled result, a missing extra or an
     * extra that is not a Status leaves the status unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_STATUS && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("RESULT_STATUS") as? UserProfile.Status)?.let {
                    profile?.status = it
                    updateStatus()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Fragment request codes must fit in the lower 16 bits, and 7812 does.
         */
        private const val REQUEST_STATUS = 7812
        val TAG: String = ProfileCompletionFirstFragment::class.java.simpleName
        fun newInstance() =
                ProfileCompletionFirstFragment()
    }

    /**
     * The fragment can outlive its view on the back stack, so the binding is dropped here so that
     * the old view tree is not kept.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
