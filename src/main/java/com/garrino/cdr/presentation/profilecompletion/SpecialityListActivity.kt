/*
 * Shows every speciality as a checkable tag and returns the checked ones to the caller.
 * buildIntent packs the full speciality list and the preselected ids as extras. onCreate reads
 * them back and adds one ScholarshipMultipleTagView per speciality to the flexbox, checking those
 * whose id was preselected. The selection is held only in the views: getSelectedSpecialityList
 * rebuilds it on each call by walking the flexbox children and reading the SpecialityInfo kept in
 * each view's tag. The confirm button is visible only while at least one tag is checked, and
 * tapping it returns that list as the result.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.garrino.cdr.domain.userprofile.SpecialityInfo
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.view.ScholarshipMultipleTagView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityScholarshipTagListBinding
import java.util.ArrayList

class SpecialityListActivity : BaseActivity() {

    companion object {
        /**
         * Public key under which callers read the returned list of checked specialities.
         */
        const val RESULT_SPECIALITY_LIST = "RESULT_SPECIALITY_LIST"

        private const val KEY_SPECIALITY_LIST = "SPECIALITY_LIST"
        private const val KEY_SELECTED_SPECIALITY_ID_LIST = "SELECTED_SPECIALITY_ID_LIST"

        /**
         * The list goes in through the Serializable overload, which matches the
         * getSerializableExtra read in onCreate.
         */
        fun buildIntent(context: Context, specialityList: ArrayList<SpecialityInfo>, selectedSpecialityIdList: ArrayList<String>): Intent {
            return Intent(context, SpecialityListActivity::class.java).apply {
                putExtra(KEY_SPECIALITY_LIST, specialityList)
                putExtra(KEY_SELECTED_SPECIALITY_ID_LIST, selectedSpecialityIdList)
            }
        }
    }

    private val binding: ActivityScholarshipTagListBinding by lazy { ActivityScholarshipTagListBinding.inflate(layoutInflater) }

    private val elevationOnScrollDelegate by lazy { ElevationOnScrollDelegate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.speciality_label)

        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView) { elevation -> elevateAppBar(elevation) }

        val specialityList = intent.getSerializableExtra(KEY_SPECIALITY_LIST) as ArrayList<SpecialityInfo>
        // With no id extra nothing starts checked.
        val selectedSpecialityIdList = intent.getStringArrayListExtra(KEY_SELECTED_SPECIALITY_ID_LIST) ?: emptyList<String>()

        specialityList.forEach { specialityInfo ->
            binding.flexbox.addView(createSpecialityView(specialityInfo, selectedSpecialityIdList))
        }

        // Preselected ids that match no entry in the list leave every tag unchecked, so the button
        // keeps its layout visibility.
        if (getSelectedSpecialityList().isNotEmpty()) {
            binding.fab.isVisible = true
        }

        binding.fab.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra(RESULT_SPECIALITY_LIST, getSelectedSpecialityList()))
            finish()
        }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun createSpecialityView(speciality: SpecialityInfo, selectedSpecialityIdList: List<String>): ScholarshipMultipleTagView {
        return ScholarshipMultipleTagView(this).apply {
            text = speciality.name ?: ""
            // The view id comes from the speciality id's hash, and the tag carries the whole
            // SpecialityInfo that getSelectedSpecialityList reads back.
            id = speciality.id.hashCode()
            tag = speciality
            // Preselection happens before the listener is assigned, so it never triggers button
            // updates.
            if (speciality.id in selectedSpecialityIdList) {
                isChecked = true
            }
            onCheckedChangeListener = (object : ScholarshipMultipleTagView.OnCheckedChangeListener {

                override fun onCheckedChange(view: ScholarshipMultipleTagView) {
                    // A check always shows the button without a rescan, while an uncheck rescans
                    // so the button hides only when the last tag is cleared.
                    if (view.isChecked) {
                        binding.fab.isVisible = true
                    } else {
                        binding.fab.isVisible = getSelectedSpecialityList().isNotEmpty()
                    }

                }

            })

        }
    }

    /**
     * Result order follows flexbox child order, which is the input list order; children with a
     * non-SpecialityInfo tag are skipped.
     */
    private fun getSelectedSpecialityList(): ArrayList<SpecialityInfo> {
        return ArrayList<SpecialityInfo>().apply {
            binding.flexbox.children.forEach { view ->
                if (view is ScholarshipMultipleTagView) {
                    if (view.isChecked) {
                        add((view.tag as? SpecialityInfo) ?: return@forEach)
                    }
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Releases the delegate set up on the scroll view before the base teardown runs.
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }
}
