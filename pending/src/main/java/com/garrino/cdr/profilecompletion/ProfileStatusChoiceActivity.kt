/*
 * Lets the user pick one profile status out of four options and returns it to the caller as the
 * activity result. The status passed in through newIntent is preselected on start. Tapping an
 * unselected option moves the selection there and immediately finishes with RESULT_OK, while back
 * finishes with RESULT_CANCELED. selectedOption is the single piece of state that keeps at most
 * one option selected. The app bar elevation follows the scroll view through ScrollHelper, which
 * is attached in onCreate and detached in onDestroy.
 */
package com.garrino.cdr.profilecompletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import util.ScrollHelper
import model.Profile.Status
import databinding.ActivityProfileStatusChoiceBinding
import util.IntentExtras
import base.BaseActivity

class ProfileStatusChoiceActivity : BaseActivity() {
    companion object {
        private const val ARG_CURRENT_STATUS = "CURRENT_STATUS"
        fun newIntent(context: Context, currentStatus: Status): Intent {
            val intent = Intent(context, ProfileStatusChoiceActivity::class.java)
            // The status is stored as a serializable extra and read back with the same class in
            // onCreate.
            intent.putExtra(ARG_CURRENT_STATUS, currentStatus)
            return intent
        }

        private const val RESULT_STATUS = "RESULT_STATUS"
    }

    private val binding: ActivityProfileStatusChoiceBinding by lazy {
        ActivityProfileStatusChoiceBinding.inflate(layoutInflater)
    }

    private val elevationHelper: ScrollHelper by lazy {
        ScrollHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Nothing is preselected when the intent or the extra is missing.
        intent?.let {
            IntentExtras.serializableExtra(it, ARG_CURRENT_STATUS, Status::class.java)
        }?.run(::selectStatus)

        binding.highSchoolOption.setOnClickListener { toggleOption(it) }
        binding.studentOption.setOnClickListener { toggleOption(it) }
        binding.proOption.setOnClickListener { toggleOption(it) }
        binding.jobSeekerOption.setOnClickListener { toggleOption(it) }

        elevationHelper.attach(binding.scrollView, ::elevateAppBar)
    }

    private fun elevateAppBar(elevation: Float) =
        ViewCompat.setElevation(binding.appBar, elevation)

    /**
     * Statuses without an option, such as NONE, map to null, which leaves selectedOption null and
     * no option highlighted.
     */
    private fun selectStatus(status: Status) {
        val view: View? = when (status) {
            Status.HIGH_SCHOOL -> binding.highSchoolOption
            Status.STUDENT -> binding.studentOption
            Status.PRO -> binding.proOption
            Status.JOB_SEEKER -> binding.jobSeekerOption
            else -> null
        }
        selectedOption = view
        view?.isSelected = true
    }

    private var selectedOption: View? = null

    override fun onDestroy() {
        elevationHelper.detach()
        super.onDestroy()
    }

    override fun handleBack(): Boolean {
        setResult(Activity.RESULT_CANCELED)
        finish()
        return true
    }

    private fun toggleOption(v: View) {
        // Tapping the selected option only clears it and keeps the screen open. Tapping another
        // one, for example studentOption while proOption is selected, unselects proOption and
        // returns STUDENT at once.
        v.isSelected = !v.isSelected
        if (!v.isSelected) {
            selectedOption = null
        } else {
            selectedOption?.isSelected = false
            selectedOption = v
            returnResult()
        }
    }

    private fun returnResult() {
        val status = when (selectedOption) {
            binding.highSchoolOption -> Status.HIGH_SCHOOL
            binding.studentOption -> Status.STUDENT
            binding.proOption -> Status.PRO
            binding.jobSeekerOption -> Status.JOB_SEEKER
            else -> Status.NONE
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_STATUS, status))
        finish()
    }
}
