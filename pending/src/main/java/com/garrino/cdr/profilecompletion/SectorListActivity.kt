/*
 * Shows sectors as toggleable chips in a flexbox and returns the checked ones to the caller as a
 * RESULT_OK intent. createIntent packs the full sector list and the ids to preselect; onCreate
 * reads them back, builds one chip per sector and checks those whose id is in the preselected
 * list. No selection state is stored: checkedSectors rebuilds it from the chips each time, both to
 * set the confirm button's visibility and to fill the result.
 */
package com.garrino.cdr.profilecompletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.children
import base.BaseActivity
import com.cyvivik.garrino.codedelaroute.R
import databinding.DiplomaListBinding
import helper.ScrollHelper
import userprofile.SectorInfo

class SectorListActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate, so every later
     * use sees the same views.
     */
    private val binding by lazy { DiplomaListBinding.inflate(layoutInflater) }
    private val scrollHelper by lazy { ScrollHelper() }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBar, elevation)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            u(true)
            B(getString(R.string.sector))
        }

        // The callback receives an elevation value from the helper and applies it to the app bar;
        // onDestroy detaches the helper.
        scrollHelper.attach(binding.scrollView) { elevateAppBar(it) }
        // Expects the sector list that createIntent stores under EXTRA_SECTOR_LIST.
        val sectorList = intent.getSerializableExtra(EXTRA_SECTOR_LIST) as ArrayList<SectorInfo>
        val checkedIdList: List<String> = intent.getStringArrayListExtra(EXTRA_SELECTED_SECTOR_ID_LIST) ?: emptyList()
        for (sector in sectorList) {
            binding.flexbox.addView(createSectorChip(sector, checkedIdList))
        }

        // Runs after all chips exist, so it sees any preselected ones; if none matched, the button
        // keeps the visibility set by the layout.
        if (checkedSectors.isNotEmpty()) {
            binding.validateButton.visibility = View.VISIBLE
        }

        binding.validateButton.setOnClickListener { confirmSelection(it) }
    }

    override fun onDestroy() {
        scrollHelper.detach()
        super.onDestroy()
    }

    private fun createSectorChip(sector: SectorInfo, checkedIdList: List<String>): SelectableChip {
        return SelectableChip(this).apply {
            text = sector.name.orEmpty()
            // The view id comes from the sector id's string hash, so equal sector ids give equal
            // view ids.
            id = sector.id.hashCode()
            // The tag carries the SectorInfo so checkedSectors can map a chip back to its sector.
            tag = sector

            if (checkedIdList.contains(sector.id)) {
                isChecked = true
            }

            setOnCheckedChangeListener(object : SelectableChip.CheckedChangeListener {
                override fun onCheckedChanged(view: SelectableChip) {
                    // The confirm button stays visible while at least one chip is checked
                    if (view.isChecked) {
                        binding.validateButton.visibility = View.VISIBLE
                    } else {
                        // This chip was just unchecked, so the other chips decide: with three
                        // checked and one unchecked, two remain and the button stays VISIBLE.
                        binding.validateButton.visibility = if (checkedSectors.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            })
        }
    }

    private fun confirmSelection(view: View) {
        val resultIntent = Intent().apply {
            // Sectors come back in chip order, which is the order of the input list.
            putExtra(EXTRA_RESULT_SECTOR_LIST, checkedSectors)
        }

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Recomputed on every read as a new list by walking the flexbox children; children that are
     * not checked chips or lack a SectorInfo tag are skipped.
     */
    private val checkedSectors: ArrayList<SectorInfo>
        get() {
            val checkedSectorList = arrayListOf<SectorInfo>()

            for (view in binding.flexbox.children) {
                if (view is SelectableChip && view.isChecked) {
                    (view.tag as? SectorInfo)?.let {
                        checkedSectorList.add(it)
                    }
                }
            }

            return checkedSectorList
        }

    companion object {
        private const val EXTRA_SECTOR_LIST = "SECTOR_LIST"
        private const val EXTRA_SELECTED_SECTOR_ID_LIST = "SELECTED_SECTOR_ID_LIST"
        private const val EXTRA_RESULT_SECTOR_LIST = "RESULT_SECTOR_LIST"

        fun createIntent(
            context: Context,
            sectorList: ArrayList<SectorInfo>,
            selectedSectorIdList: ArrayList<String>
        ): Intent {
            return Intent(context, SectorListActivity::class.java).apply {
                putExtra(EXTRA_SECTOR_LIST, sectorList)
                putExtra(EXTRA_SELECTED_SECTOR_ID_LIST, selectedSectorIdList)
            }
        }
    }
}
