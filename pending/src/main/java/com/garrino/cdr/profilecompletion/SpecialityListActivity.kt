/*
 * Lets the user pick specialities from chips laid out in a flexbox and hands the chosen ones back
 * through setResult. createIntent carries the speciality list and the ids already selected;
 * onCreate rebuilds one chip per speciality and pre-checks the matching ones. The selection lives
 * only in the chips' checked flags: checkedSpecialities reads them each time, both for the confirm
 * button's visibility and when building the result.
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
import userprofile.SpecialityInfo

class SpecialityListActivity : BaseActivity() {

    /**
     * Created lazily when setContentView first touches it in onCreate; all later accesses reuse
     * the same inflated views.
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
            B(getString(R.string.speciality_label))
        }

        // The helper supplies an elevation Float that is applied to the app bar; it is detached
        // again in onDestroy.
        scrollHelper.attach(binding.scrollView) { elevateAppBar(it) }
        // Relies on createIntent having stored the speciality list under EXTRA_SPECIALITY_LIST.
        val specialityList = intent.getSerializableExtra(EXTRA_SPECIALITY_LIST) as ArrayList<SpecialityInfo>
        val checkedIdList: List<String> = intent.getStringArrayListExtra(EXTRA_SELECTED_SPECIALITY_ID_LIST) ?: emptyList()
        for (speciality in specialityList) {
            binding.flexbox.addView(createSpecialityChip(speciality, checkedIdList))
        }

        // Evaluated once all chips are added, so preselected chips count; with no match the
        // layout's own button visibility stays.
        if (checkedSpecialities.isNotEmpty()) {
            binding.validateButton.visibility = View.VISIBLE
        }

        binding.validateButton.setOnClickListener { confirmSelection(it) }
    }

    override fun onDestroy() {
        scrollHelper.detach()
        super.onDestroy()
    }

    private fun createSpecialityChip(speciality: SpecialityInfo, checkedIdList: List<String>): SelectableChip {
        return SelectableChip(this).apply {
            text = speciality.name.orEmpty()
            // The string hash of the speciality id becomes the view id, so identical ids map to
            // identical view ids.
            id = speciality.id.hashCode()
            // Keeping the SpecialityInfo as the tag is what lets checkedSpecialities recover the
            // data from a chip.
            tag = speciality

            if (checkedIdList.contains(speciality.id)) {
                isChecked = true
            }

            setOnCheckedChangeListener(object : SelectableChip.CheckedChangeListener {
                override fun onCheckedChanged(view: SelectableChip) {
                    // The confirm button stays visible while at least one chip is checked
                    if (view.isChecked) {
                        binding.validateButton.visibility = View.VISIBLE
                    } else {
                        // The remaining chips decide after an uncheck: if two were checked and one
                        // is cleared, one is still checked and the button remains VISIBLE.
                        binding.validateButton.visibility = if (checkedSpecialities.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            })
        }
    }

    private fun confirmSelection(view: View) {
        val resultIntent = Intent().apply {
            // The list follows the flexbox order, which matches the order the specialities arrived
            // in.
            putExtra(EXTRA_RESULT_SPECIALITY_LIST, checkedSpecialities)
        }

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Built fresh on every access from the flexbox children; unchecked chips, other views and
     * chips without a SpecialityInfo tag are left out.
     */
    private val checkedSpecialities: ArrayList<SpecialityInfo>
        get() {
            val checkedSpecialityList = arrayListOf<SpecialityInfo>()

            for (view in binding.flexbox.children) {
                if (view is SelectableChip && view.isChecked) {
                    (view.tag as? SpecialityInfo)?.let {
                        checkedSpecialityList.add(it)
                    }
                }
            }

            return checkedSpecialityList
        }

    companion object {
        private const val EXTRA_SPECIALITY_LIST = "SPECIALITY_LIST"
        private const val EXTRA_SELECTED_SPECIALITY_ID_LIST = "SELECTED_SPECIALITY_ID_LIST"
        private const val EXTRA_RESULT_SPECIALITY_LIST = "RESULT_SPECIALITY_LIST"

        /**
         * The two extras written here are the ones onCreate reads back; the selected ids decide
         * which chips start checked.
         */
        fun createIntent(
            context: Context,
            specialityList: ArrayList<SpecialityInfo>,
            selectedSpecialityIdList: ArrayList<String>
        ): Intent {
            return Intent(context, SpecialityListActivity::class.java).apply {
                putExtra(EXTRA_SPECIALITY_LIST, specialityList)
                putExtra(EXTRA_SELECTED_SPECIALITY_ID_LIST, selectedSpecialityIdList)
            }
        }
    }
}
