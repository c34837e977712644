/*
 * Lets the user pick one diploma from the list passed in the Intent, shown as single-choice tag
 * views in a flexbox, and returns it to the caller. The live choice is tracked through
 * selectedDiplomaView, whose tag holds the DiplomaInfo, and the fab is visible only while a
 * diploma is chosen. If the chosen diploma has no specialities, validate returns it at once.
 * Otherwise validate opens SpecialityListActivity, and the diploma plus the returned speciality
 * list are sent back from onActivityResult. selectedDiploma is saved across recreation so that
 * this result can still be built.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat

import com.garrino.cdr.domain.userprofile.DiplomaInfo
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.view.ScholarshipSingleTagView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityScholarshipTagListBinding

class DiplomaListActivity : BaseActivity() {

    companion object {

        private const val KEY_STATUS = "STATUS"
        private const val KEY_DIPLOMA_LIST = "DIPLOMA_LIST"
        private const val KEY_CURRENT_DIPLOMA_ID = "CURRENT_DIPLOMA_ID"
        private const val KEY_CURRENT_SPECIALITY_ID_LIST = "CURRENT_SPECIALITY_ID_LIST"
        private const val KEY_SELECTED_DIPLOMA = "SELECTED_DIPLOMA"

        /**
         * Matches the SpecialityListActivity result in onActivityResult.
         */
        private const val REQUEST_SPECIALITY_LIST = 7856

        /**
         * currentSpecialityIdList is read back with !!, so it must be non-null, though it may be
         * empty. A null currentDiplomaId means no diploma starts checked.
         */
        fun buildIntent(context: Context, status: UserProfile.Status, diplomaList: ArrayList<DiplomaInfo>, currentDiplomaId: String?, currentSpecialityIdList: ArrayList<String>) : Intent {
            val intent = Intent(context, DiplomaListActivity::class.java)
            intent.putExtra(KEY_STATUS, status)
            intent.putExtra(KEY_DIPLOMA_LIST, diplomaList)
            intent.putExtra(KEY_CURRENT_DIPLOMA_ID, currentDiplomaId)
            intent.putExtra(KEY_CURRENT_SPECIALITY_ID_LIST, currentSpecialityIdList)
            return intent
        }

        /**
         * Result keys the caller reads. RESULT_SPECIALITY_LIST is also the key read from
         * SpecialityListActivity's result data.
         */
        const val RESULT_DIPLOMA = "RESULT_DIPLOMA"
        const val RESULT_SPECIALITY_LIST = "RESULT_SPECIALITY_LIST"
    }

    private val initialDiplomaId: String? by lazy { intent.getStringExtra(KEY_CURRENT_DIPLOMA_ID) }

    private val initialSpecialityIdList: ArrayList<String> by lazy { intent.getStringArrayListExtra(KEY_CURRENT_SPECIALITY_ID_LIST)!! }

    private val binding by lazy { ActivityScholarshipTagListBinding.inflate(layoutInflater) }

    private val elevationOnScrollDelegate: ElevationOnScrollDelegate by lazy {
        ElevationOnScrollDelegate()
    }

    /**
     * Diploma carried across the speciality step. It is written by validate and restored in
     * onCreate, and it is separate from the live selection in selectedDiplomaView.
     */
    private var selectedDiploma: DiplomaInfo? = null
    private var selectedDiplomaView: ScholarshipSingleTagView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the views are built, so onActivityResult after recreation still has the
        // diploma to return.
        selectedDiploma = savedInstanceState?.getSerializable(KEY_SELECTED_DIPLOMA) as? DiplomaInfo

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val status = (intent.getSerializableExtra(KEY_STATUS) as? UserProfile.Status)

        // Any status other than HIGH_SCHOOL, including a missing one, gets the student title.
        supportActionBar?.title = if (status == UserProfile.Status.HIGH_SCHOOL)
            getString(R.string.diploma_high_school)
        else
            getString(R.string.diploma_student)

        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView) { elevateAppBar(it) }

        // The cast throws if the extra is missing, so callers must go through buildIntent.
        val diplomaList = intent.getSerializableExtra(KEY_DIPLOMA_LIST) as ArrayList<DiplomaInfo>

        for (diploma in diplomaList) {
            binding.flexbox.addView(createDiplomaView(diploma, initialDiplomaId))
        }

        binding.fab.setOnClickListener { validate() }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun createDiplomaView(diploma: DiplomaInfo, selectedDiplomaId: String?): ScholarshipSingleTagView {
        val diplomaView = ScholarshipSingleTagView(this)
        diplomaView.setText(diploma.name ?: "")
        // View ids come from the hashCode of the string id, so two ids with equal hashes would
        // share a view id.
        diplomaView.id = diploma.id.hashCode()
        diplomaView.tag = diploma
        // Pre-checks the caller's current diploma. The listener is attached afterwards, so this
        // initial check does not pass through onDiplomaViewCheckChange.
        if (diploma.id == selectedDiplomaId) {
            diplomaView.isChecked = true
            selectDiploma(diplomaView)
        }
        diplomaView.setOnCheckedChangeListener(object : ScholarshipSingleTagView.OnCheckedChangeListener {
            override fun onCheckedChange(tagView: ScholarshipSingleTagView) {
                onDiplomaViewCheckChange(tagView)
            }
        })
        return diplomaView
    }

    private fun onDiplomaViewCheckChange(diplomaView: ScholarshipSingleTagView) {
        if (diplomaView.isChecked) {
            // Unchecks the previously selected view so only one diploma stays checked.
            selectedDiplomaView?.isChecked = false
            selectDiploma(diplomaView)
        } else {
            selectDiploma(null)
        }
    }

    private fun selectDiploma(diplomaView: ScholarshipSingleTagView?) {
        selectedDiplomaView = diplomaView
        // The icon tells the user what the fab does next. For example, a diploma with an empty or
        // null specialityList gets ic_validate_profile because validate will finish, and one with
        // specialities gets ic_next_profile.
        binding.fab.visibility = if (selectedDiplomaView != null) View.VISIBLE else View.GONE
        val diploma = selectedDiplomaView?.tag as DiplomaInfo?
        binding.fab.setImageResource(if (diploma?.specialityList.isNullOrEmpty())
            R.drawable.ic_validate_profile
        else
            R.drawable.ic_next_profile
        )
    }

    private fun validate() {
        val selectedDiploma = selectedDiplomaView?.tag as DiplomaInfo?
        if (selectedDiploma?.specialityList.isNullOrEmpty()) {
            // No speciality step is needed, so the diploma is returned directly.
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_DIPLOMA, selectedDiploma))
            finish()
        } else {
            this.selectedDiploma = selectedDiploma
            // Earlier speciality choices are restored only if the user kept the diploma they
            // arrived with. Picking a different diploma starts from an empty list.
            val currentSpecialityIdList = if (selectedDiploma?.id != null && selectedDiploma.id == initialDiplomaId)
                initialSpecialityIdList
            else
                arrayListOf()
            startActivityForResult(
                SpecialityListActivity.buildIntent(this, ArrayList(selectedDiploma?.specialityList ?: listOf()), currentSpecialityIdList),
                REQUEST_SPECIALITY_LIST
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled speciality screen, leaves this screen open
        // for another choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SPECIALITY_LIST) {
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra(RESULT_DIPLOMA, selectedDiploma)
                    .putExtra(RESULT_SPECIALITY_LIST, data?.getSerializableExtra(RESULT_SPECIALITY_LIST) as? ArrayList<*>)
                )
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the diploma carried across the speciality step is saved. The checked view is
        // rebuilt from initialDiplomaId in onCreate.
        outState.putSerializable(KEY_SELECTED_DIPLOMA, selectedDiploma)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Releases the scroll delegate before the activity is torn down.
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }
}
