/*
 * Lets the user pick one of four profile statuses and returns it to the caller as soon as one is
 * chosen. buildIntent passes in the current status, and onCreate marks that status's view as
 * selected before attaching the click listeners. toggleStatus keeps at most one view selected by
 * tracking it in selectedView. When a view becomes selected, validateStatus maps it back to a
 * status, sets RESULT_OK with it and finishes. Up navigation instead ends with RESULT_CANCELED.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.cyvivik.garrino.codedelaroute.databinding.ActivityProfileStatusChoiceBinding

class ProfileStatusChoiceActivity : BaseActivity() {

    private val binding by lazy { ActivityProfileStatusChoiceBinding.inflate(layoutInflater) }

    private val elevationOnScrollDelegate by lazy { ElevationOnScrollDelegate() }

    /**
     * The status view currently marked selected, or null; toggleStatus uses it to unselect the
     * previous choice.
     */
    private var selectedView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing or non-Status extra gives null, so no view starts selected.
        val initialStatus = intent?.getSerializableExtra(KEY_CURRENT_STATUS) as? UserProfile.Status
        if (initialStatus != null) {
            selectStatus(initialStatus)
        }

        // Set listeners for profile status
        binding.statusHighSchool.setOnClickListener { toggleStatus(it) }
        binding.statusStudent.setOnClickListener { toggleStatus(it) }
        binding.statusPro.setOnClickListener { toggleStatus(it) }
        binding.statusJobSeeker.setOnClickListener { toggleStatus(it) }

        // update app bar elevation on scroll
        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView, ::elevateAppBar)
    }

    override fun onDestroy() {
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun selectStatus(status: UserProfile.Status) {
        // Statuses without a view here, such as NONE, leave selectedView null and nothing
        // highlighted.
        selectedView = when (status) {
            UserProfile.Status.HIGH_SCHOOL -> binding.statusHighSchool
            UserProfile.Status.STUDENT -> binding.statusStudent
            UserProfile.Status.PRO -> binding.statusPro
            UserProfile.Status.JOB_SEEKER -> binding.statusJobSeeker
            else -> null
        }?.apply{
            isSelected = true
        }
    }

    private fun toggleStatus(view: View) {
        // The view's own state is flipped first, so the branch below tests the new state.
        view.isSelected = !view.isSelected

        // Example: with STUDENT preselected, tapping Pro selects it, unselects Student and returns
        // PRO at once. Tapping the selected Student instead only unselects it, and the screen
        // stays open.
        if (view.isSelected) {
            selectedView?.isSelected = false
            selectedView = view

            validateStatus()
        }
        else {
            selectedView = null
        }
    }

    private fun validateStatus() {
        // Shown calls reach here only right after selectedView was set to a tapped status view, so
        // one of the four branches matches; NONE is the fallback.
        val status = when(selectedView) {
            binding.statusHighSchool -> UserProfile.Status.HIGH_SCHOOL
            binding.statusStudent -> UserProfile.Status.STUDENT
            binding.statusPro -> UserProfile.Status.PRO
            binding.statusJobSeeker -> UserProfile.Status.JOB_SEEKER
            else -> UserProfile.Status.NONE
        }
        setResult(RESULT_OK, Intent().putExtra(RESULT_STATUS, status))
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaving with the up arrow returns no status.
        setResult(RESULT_CANCELED)
        finish()
        return true
    }

    companion object {

        private const val KEY_CURRENT_STATUS = "CURRENT_STATUS"

        const val RESULT_STATUS = "RESULT_STATUS"

        /**
         * The current status travels as an extra and is read back in onCreate to preselect its
         * view.
         */
        fun buildIntent(context: Context, currentStatus: UserProfile.Status): Intent =
                Intent(context, ProfileStatusChoiceActivity::class.java).apply {
                    putExtra(KEY_CURRENT_STATUS, currentStatus)
                }

    }

}
