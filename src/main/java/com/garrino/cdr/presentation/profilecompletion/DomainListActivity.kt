/*
 * Shows domains as single-choice tags, lets the user pick one, then opens the sector screen for
 * that domain and returns both choices to the caller. Callers launch it with an intent from
 * buildIntent, and onCreate turns that intent's extras into one tag view per domain, pre-checking
 * the tag whose id matches the current domain id. Check changes go through
 * onDomainViewCheckChange, which keeps selectedDomainView and the FAB's visibility in step. The
 * FAB runs validate, which starts SectorListActivity for a result, and onActivityResult then packs
 * the chosen domain and the returned sectors into this screen's result and finishes.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.garrino.cdr.domain.userprofile.DomainInfo
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.view.ScholarshipSingleTagView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityScholarshipTagListBinding

class DomainListActivity : BaseActivity() {

    private val initialDomainId by lazy { intent.getStringExtra(KEY_CURRENT_DOMAIN_ID) }
    /**
     * The !! makes a missing extra fail on first access; buildIntent always puts a non-null list
     * here.
     */
    private val initialSectorIdList by lazy { intent.getStringArrayListExtra(KEY_CURRENT_SECTOR_ID_LIST)!! }

    private val binding: ActivityScholarshipTagListBinding by lazy {
        ActivityScholarshipTagListBinding.inflate(layoutInflater)
    }
    private val elevationOnScrollDelegate: ElevationOnScrollDelegate by lazy { ElevationOnScrollDelegate() }

    private var selectedDomainView: ScholarshipSingleTagView? = null
    /**
     * Set only in validate and saved across recreation, so onActivityResult still knows which
     * domain was sent to the sector screen.
     */
    private var selectedDomain: DomainInfo? = null // The domain the user selected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedDomain = savedInstanceState?.getSerializable(KEY_SELECTED_DOMAIN) as? DomainInfo
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val status = intent.getSerializableExtra(KEY_STATUS) as? UserProfile.Status

        supportActionBar?.title = if (status == UserProfile.Status.HIGH_SCHOOL) {
            getString(R.string.domain_label_high_school)
        } else {
            getString(R.string.domain_label_student)
        }

        // The delegate gets the scroll view and elevateAppBar as its callback, and is released in
        // onDestroy.
        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView, ::elevateAppBar)

        @Suppress("UNCHECKED_CAST")
        val domainList = intent.getSerializableExtra(KEY_DOMAIN_LIST) as ArrayList<DomainInfo>
        domainList.forEach {
            binding.flexbox.addView(createDomainView(it, initialDomainId))
        }

        binding.fab.setImageResource(R.drawable.ic_next_profile)
        binding.fab.setOnClickListener { validate() }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun createDomainView(domain: DomainInfo, selectedDomainId: String?) =
        ScholarshipSingleTagView(this).apply {
            text = domain.name.orEmpty()
            // The view id comes from the hash of the domain id, and the DomainInfo itself is kept
            // in tag so validate can read it back from the selected view.
            id = domain.id.hashCode()
            tag = domain
            if (domain.id == selectedDomainId) {
                isChecked = true // Prevents triggering onDomainViewCheckChange callback
                selectedDomainView = this
                binding.fab.isVisible = true
            }
            setOnCheckedChangeListener(object : ScholarshipSingleTagView.OnCheckedChangeListener {
                override fun onCheckedChange(view: ScholarshipSingleTagView) {
                    onDomainViewCheckChange(view)
                }
            })
        }

    /**
     * Keeps at most one tag selected. Checking a tag unchecks the previous one and shows the FAB,
     * while unchecking the current one clears the selection and hides the FAB.
     */
    private fun onDomainViewCheckChange(domainView: ScholarshipSingleTagView) {
        if (domainView.isChecked) {
            selectedDomainView?.isChecked = false
            selectedDomainView = domainView
            binding.fab.isVisible = true
        } else {
            selectedDomainView = null
            binding.fab.isVisible = false
        }
    }

    private fun validate() {
        selectedDomain = selectedDomainView?.tag as DomainInfo?
        val currentSectorIdList = if (selectedDomain?.id != null && selectedDomain?.id == initialDomainId) {
            initialSectorIdList
        } else ArrayList<String>()
        startActivityForResult(
            SectorListActivity.buildIntent(
                this,
                ArrayList(selectedDomain?.sectorList.orEmpty()),
                currentSectorIdList
            ),
            REQUEST_SECTOR_LIST
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unmatched result leaves this screen open, so the user can pick again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SECTOR_LIST) {
            val resultIntent = Intent()
                .putExtra(RESULT_DOMAIN, selectedDomain)
                .putExtra(RESULT_SECTOR_LIST, data?.getSerializableExtra(RESULT_SECTOR_LIST) as? ArrayList<*>)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_SELECTED_DOMAIN, selectedDomain)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }

    companion object {
        private const val KEY_STATUS = "STATUS"
        private const val KEY_DOMAIN_LIST = "DOMAIN_LIST"
        private const val KEY_CURRENT_DOMAIN_ID = "CURRENT_DOMAIN_ID"
        private const val KEY_CURRENT_SECTOR_ID_LIST = "CURRENT_SECTOR_ID_LIST"
        private const val KEY_SELECTED_DOMAIN = "SELECTED_DOMAIN"

        private const val REQUEST_SECTOR_LIST = 6325

        const val RESULT_DOMAIN = "RESULT_DOMAIN"
        const val RESULT_SECTOR_LIST = "RESULT_SECTOR_LIST"

        /**
         * The extras match what onCreate reads. status picks the toolbar title, domainList fills
         * the tags, currentDomainId pre-checks a tag, and currentSectorIdList is reused when that
         * domain is kept.
         */
        fun buildIntent(
            context: Context,
            status: UserProfile.Status,
            domainList: ArrayList<DomainInfo>,
            currentDomainId: String?,
            currentSectorIdList: ArrayList<String>
        ) = Intent(context, DomainListActivity::class.java)
            .putExtra(KEY_STATUS, status)
            .putExtra(KEY_DOMAIN_LIST, domainList)
            .putExtra(KEY_CURRENT_DOMAIN_ID, currentDomainId)
            .putExtra(KEY_CURRENT_SECTOR_ID_LIST, currentSectorIdList)
    }
}
