/*
 * Shows a list of sectors as checkable tags and returns the checked ones to the caller.
 * buildIntent supplies all sectors and the ids already chosen. onCreate adds one tag view per
 * sector to the flexbox, storing each SectorInfo in the view's tag and checking it when its id is
 * in the chosen list. The floating button is shown only while at least one tag is checked. Tapping
 * it collects the checked sectors from the views, sets RESULT_OK and finishes, while up navigation
 * finishes without setting a result.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.garrino.cdr.domain.userprofile.SectorInfo
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.view.ScholarshipMultipleTagView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityScholarshipTagListBinding

class SectorListActivity : BaseActivity() {

    private val binding by lazy { ActivityScholarshipTagListBinding.inflate(layoutInflater) }

    private val elevationOnScrollDelegate by lazy { ElevationOnScrollDelegate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.sector)

        // update app bar elevation on scroll
        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView, ::elevateAppBar)

        val sectorList = intent.getSerializableExtra(KEY_SECTOR_LIST) as ArrayList<SectorInfo>
        // Without a selected id list, every tag starts unchecked.
        val selectedSectorIdList = intent.getStringArrayListExtra(KEY_SELECTED_SECTOR_ID_LIST) ?: emptyList()
        sectorList.forEach { binding.flexbox.addView(createSectorView(it, selectedSectorIdList)) }
        // The button is shown when at least one preselected id matched a sector; otherwise it
        // keeps its layout visibility.
        if (getSelectedSectorList().isNotEmpty()) binding.fab.visibility = View.VISIBLE
        binding.fab.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(RESULT_SECTOR_LIST, getSelectedSectorList()))
            finish()
        }
    }

    override fun onDestroy() {
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    /**
     * The sector object is kept as the view's tag, so the selection can be rebuilt from the views
     * alone without a separate list.
     */
    private fun createSectorView(sector: SectorInfo, selectedSectorIdList: List<String>) = ScholarshipMultipleTagView(this).apply {
        text = sector.name ?: ""
        // The view id is derived from the hashCode of the sector's id string.
        id = sector.id.hashCode()
        tag = sector
        if (selectedSectorIdList.contains(sector.id)) isChecked = true
        setOnCheckedChangeListener(object : ScholarshipMultipleTagView.OnCheckedChangeListener {
            override fun onCheckedChange(view: ScholarshipMultipleTagView) {
                // A newly checked tag proves that a selection exists, so no scan is needed.
                // Unchecking requires scanning all tags: unchecking one of two checked tags keeps
                // the button visible, and unchecking the last one hides it.
                if (view.isChecked) binding.fab.visibility = View.VISIBLE
                else binding.fab.visibility = if (getSelectedSectorList().isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Walks the flexbox children in order, so the result keeps the order of the input sector list;
     * only checked tag views whose tag is a SectorInfo are added.
     */
    private fun getSelectedSectorList() = ArrayList<SectorInfo>()
            .apply {
                for (view in binding.flexbox.children) {
                    if (view is ScholarshipMultipleTagView && view.isChecked) (view.tag as? SectorInfo)?.let(::add)
                }
            }

    override fun onSupportNavigateUp(): Boolean {
        // No result is set, so the caller receives the default cancelled result.
        finish()
        return true
    }

    companion object {

        private const val KEY_SECTOR_LIST = "SECTOR_LIST"
        private const val KEY_SELECTED_SECTOR_ID_LIST = "SELECTED_SECTOR_ID_LIST"

        const val RESULT_SECTOR_LIST = "RESULT_SECTOR_LIST"

        /**
         * The sectors go in as a serializable list extra and the ids as a string list extra,
         * matching how onCreate reads them back.
         */
        fun buildIntent(context: Context, sectorList: ArrayList<SectorInfo>, selectedSectorIdList: ArrayList<String>): Intent =
                Intent(context, SectorListActivity::class.java).apply {
                    putExtra(KEY_SECTOR_LIST, sectorList)
                    putExtra(KEY_SELECTED_SECTOR_ID_LIST, selectedSectorIdList)
                }

    }

}
