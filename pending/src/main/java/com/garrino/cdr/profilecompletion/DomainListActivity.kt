/*
 * Shows the domains passed in the launching intent as a single-choice list, pre-checking the one
 * whose id matches the current domain id. Each domain gets a LevelCheckBox that carries its
 * DomainInfo as the tag. selectDomainView keeps track of the checked box and shows or hides the
 * next button. Pressing next reads the checked box's tag into selectedDomain and opens the sector
 * picker. When that returns RESULT_OK, this screen hands the domain and chosen sectors back to its
 * caller and closes. The chosen domain id is saved in the instance state.
 */
package com.garrino.cdr.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat
import base.BaseActivity
import com.garrino.cdr.domain.userprofile.DomainInfo
import com.garrino.cdr.domain.userprofile.SectorInfo
import com.garrino.cdr.domain.userprofile.UserProfile
import com.cyvivik.garrino.codedelaroute.R
import databinding.DiplomaListBinding
import util.ScrollHelper
import util.extra

class DomainListActivity : BaseActivity() {

    companion object {
        private const val STATUS = "STATUS"
        private const val DOMAIN_LIST = "DOMAIN_LIST"
        private const val CURRENT_DOMAIN_ID = "CURRENT_DOMAIN_ID"
        private const val CURRENT_SECTOR_ID_LIST = "CURRENT_SECTOR_ID_LIST"
        private const val SELECTED_DOMAIN_ID = "SELECTED_DOMAIN_ID"

        fun createIntent(context: Context, status: UserProfile.Status, domainList: ArrayList<DomainInfo>, currentDomainId: String?, currentSectorIdList: ArrayList<String>) =
            Intent(context, DomainListActivity::class.java)
                .putExtra(STATUS, status)
                .putExtra(DOMAIN_LIST, domainList)
                .putExtra(CURRENT_DOMAIN_ID, currentDomainId)
                .putExtra(CURRENT_SECTOR_ID_LIST, currentSectorIdList)
    }

    /**
     * May be null, in which case no box starts checked.
     */
    private val currentDomainId by lazy { intent.getStringExtra(CURRENT_DOMAIN_ID) }
    /**
     * Non-null asserted because createIntent always puts this extra; launching without it throws
     * here.
     */
    private val currentSectorIds by lazy { intent.getStringArrayListExtra(CURRENT_SECTOR_ID_LIST)!! }

    private var selectedDomain: DomainInfo? = null
    private var selectedDomainView: LevelCheckBox? = null

    private val resultLauncher = registerForActivityResult(object : ActivityResultContract<DomainInfo?, Unit>() {
        override fun createIntent(context: Context, input: DomainInfo?): Intent {
            // Sectors are pre-selected only when the picked domain is the current one; picking
            // another domain, or none, starts the sector picker with nothing selected.
            val sectorIds = if (input?.id != null && input.id == currentDomainId) currentSectorIds else arrayListOf<String>()
            // A null input, meaning nothing was checked, gives the picker an empty sector list.
            val sectors = input?.sectors ?: emptyList()
            return SectorListActivity.createIntent(context, ArrayList(sectors), sectorIds)
        }

        // Once sectors are picked, this screen returns the domain and sectors to its caller and closes
        override fun parseResult(resultCode: Int, intent: Intent?) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK,
                    Intent()
                        .putExtra("RESULT_DOMAIN", selectedDomain)
                        .putExtra("RESULT_SECTOR_LIST", intent?.getSerializableExtra("RESULT_SECTOR_LIST") as? ArrayList<SectorInfo>))
                finish()
            }
        }
    }) {}

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private val binding by lazy { DiplomaListBinding.inflate(layoutInflater) }
    private val scrollHelper by lazy(::ScrollHelper)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val status = intent.extra(STATUS, UserProfile.Status::class.java)
        supportActionBar?.title = if (status == UserProfile.Status.HIGH_SCHOOL) {
            getString(R.string.domain_label_high_school)
        } else {
            getString(R.string.domain_label_student)
        }

        scrollHelper.attach(binding.scrollView, ::elevateAppBar)

        val domainList = intent.getSerializableExtra(DOMAIN_LIST) as ArrayList<DomainInfo>
        // Only the id was saved, so it is matched again against the list from the intent; an id
        // that is no longer in the list leaves selectedDomain null.
        val savedDomainId = savedInstanceState?.getString(SELECTED_DOMAIN_ID)
        if (savedInstanceState?.containsKey(SELECTED_DOMAIN_ID) == true) {
            selectedDomain = domainList.firstOrNull { it.id == savedDomainId }
        }
        domainList.forEach {
            binding.domainContainer.addView(createDomainView(it, currentDomainId))
        }
        binding.nextButton.setImageResource(R.drawable.ic_next_profile)

        binding.nextButton.setOnClickListener { submitSelection() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when no domain was submitted, so the containsKey check in onCreate
        // skips the restore.
        selectedDomain?.let { outState.putString(SELECTED_DOMAIN_ID, it.id) }
    }

    override fun onDestroy() {
        // Detached before super so the helper stops calling elevateAppBar while the binding still
        // exists.
        scrollHelper.detach()
        super.onDestroy()
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBar, elevation)
    }

    private fun createDomainView(domain: DomainInfo, currentId: String?): LevelCheckBox {
        return LevelCheckBox(this).apply {
            text = domain.name.orEmpty()
            // The view id is derived from the domain id's hash, and the DomainInfo itself rides in
            // the tag for submitSelection.
            id = domain.id.hashCode()
            tag = domain
            // A match starts checked without going through selectDomainView, so the fields it
            // would set are set here by hand.
            if (domain.id == currentId) {
                isChecked = true
                selectedDomainView = this
                binding.nextButton.visibility = View.VISIBLE
            }
            setOnCheckedChangeListener { checkBox -> selectDomainView(checkBox) }
        }
    }

    private fun selectDomainView(domainView: LevelCheckBox) {
        if (domainView.isChecked) {
            // The new view is assigned after the old one is unchecked, so if unchecking re-enters
            // this method through its listener, the null and GONE it sets are overwritten.
            selectedDomainView?.isChecked = false
            selectedDomainView = domainView
            binding.nextButton.visibility = View.VISIBLE
        } else {
            selectedDomainView = null
            binding.nextButton.visibility = View.GONE
        }
    }

    private fun submitSelection() {
        // With no box checked this is null, and the launcher's createIntent then sends an empty
        // sector list.
        selectedDomain = selectedDomainView?.tag as DomainInfo?
        resultLauncher.launch(selectedDomain)
    }
}
