/*
 * Lets the user pick one education level from a list passed in the launching intent, shown as
 * toggle tags. Choosing a level with more than one diploma opens DiplomaListActivity, and that
 * screen's result is passed back together with the chosen level. Any other level finishes the
 * activity at once with the level and its first diploma, if it has one. The checked tag view sets
 * the floating button's visibility and icon, while selectedLevel is what gets saved across
 * recreation and returned after the diploma screen.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat

import com.garrino.cdr.domain.userprofile.DiplomaInfo
import com.garrino.cdr.domain.userprofile.LevelInfo
import com.garrino.cdr.domain.userprofile.SpecialityInfo
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.view.ScholarshipSingleTagView
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityScholarshipTagListBinding

class LevelListActivity : BaseActivity() {

    companion object {
        private const val KEY_STATUS = "STATUS"
        private const val KEY_LEVEL_LIST = "LEVEL_LIST"
        private const val KEY_LEVEL_ID = "LEVEL_ID"
        private const val KEY_CURRENT_DIPLOMA_ID = "CURRENT_DIPLOMA_ID"
        private const val KEY_CURRENT_SPECIALITY_ID_LIST = "CURRENT_SPECIALITY_ID_LIST"
        private const val KEY_SELECTED_LEVEL_ID = "SELECTED_LEVEL_ID"

        const val RESULT_LEVEL = "RESULT_LEVEL"
        const val RESULT_DIPLOMA = "RESULT_DIPLOMA"
        const val RESULT_SPECIALITY_LIST = "RESULT_SPECIALITY_LIST"

        private const val REQUEST_DIPLOMA = 6334

        /**
         * The ArrayList parameter types match how onCreate and the lazy fields read these extras
         * back. A null currentLevelId leaves no tag preselected.
         */
        fun buildIntent(context: Context, status: UserProfile.Status, levelList: ArrayList<LevelInfo>, currentLevelId: String?, currentDiplomaId: String?, currentSpecialityIdList: ArrayList<String>) = Intent(context, LevelListActivity::class.java).apply {
            putExtra(KEY_STATUS, status)
            putExtra(KEY_LEVEL_LIST, levelList)
            putExtra(KEY_LEVEL_ID, currentLevelId)
            putExtra(KEY_CURRENT_DIPLOMA_ID, currentDiplomaId)
            putExtra(KEY_CURRENT_SPECIALITY_ID_LIST, currentSpecialityIdList)
        }
    }

    /**
     * These are read lazily because the intent is only available once the activity is attached,
     * not when the object is constructed.
     */
    private val status by lazy { intent.getSerializableExtra(KEY_STATUS) as UserProfile.Status }
    private val initialLevelId by lazy { intent.getStringExtra(KEY_LEVEL_ID) }
    private val initialDiplomaId by lazy { intent.getStringExtra(KEY_CURRENT_DIPLOMA_ID) }
    /**
     * Throws if the launcher left out the speciality list. buildIntent always puts one in.
     */
    private val initialSpecialityIdList by lazy { intent.getStringArrayListExtra(KEY_CURRENT_SPECIALITY_ID_LIST)!! }

    private val binding by lazy { ActivityScholarshipTagListBinding.inflate(layoutInflater) }
    private val elevationOnScrollDelegate by lazy { ElevationOnScrollDelegate() }

    /**
     * Set from saved state in onCreate, or in validate just before the diploma screen opens.
     * onActivityResult returns it and onSaveInstanceState stores its id.
     */
    private var selectedLevel: LevelInfo? = null

    /**
     * The currently checked tag, whose tag holds its LevelInfo. When it is null, nothing is
     * selected and the button is hidden.
     */
    private var selectedLevelView: ScholarshipSingleTagView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (status == UserProfile.Status.HIGH_SCHOOL) {
            getString(R.string.level_and_diploma_label_high_school)
        } else {
            getString(R.string.level_and_diploma_label_student)
        }

        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView, ::elevateAppBar)

        val levelList = intent.getSerializableExtra(KEY_LEVEL_LIST) as ArrayList<LevelInfo>
        // Restoring the level means a diploma result that arrives after recreation still has a
        // level to return. The checked tag itself is rebuilt from initialLevelId.
        val savedSelectedLevelId = savedInstanceState?.getString(KEY_SELECTED_LEVEL_ID)
        if (savedSelectedLevelId != null) {
            selectedLevel = levelList.firstOrNull { it.id == savedSelectedLevelId }
        }
        for (level in levelList) {
            binding.flexbox.addView(createLevelView(level, initialLevelId))
        }
        binding.fab.setOnClickListener { validate() }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun createLevelView(level: LevelInfo, selectedLevelId: String?): ScholarshipSingleTagView {
        val levelView = ScholarshipSingleTagView(this)
        levelView.text = level.name ?: ""
        levelView.id = level.id.hashCode()
        // selectLevel and validate read the LevelInfo back from here.
        levelView.tag = level
        if (level.id == selectedLevelId) {
            // The listener is attached only after this, so checking the tag here does not reach
            // onLevelViewCheckChange and the selection is applied directly.
            levelView.isChecked = true
            selectLevel(levelView)
        }
        levelView.setOnCheckedChangeListener { onLevelViewCheckChange(it) }
        return levelView
    }

    private fun onLevelViewCheckChange(levelView: ScholarshipSingleTagView) {
        if (levelView.isChecked) {
            // If unchecking the old tag fires its listener, that listener clears the selection,
            // and the next call sets it again. So the uncheck has to come first.
            selectedLevelView?.isChecked = false
            selectLevel(levelView)
        } else {
            selectLevel(null)
        }
    }

    private fun selectLevel(levelView: ScholarshipSingleTagView?) {
        selectedLevelView = levelView
        binding.fab.visibility = if(levelView != null) View.VISIBLE else View.GONE
        // With 3 diplomas the button shows the next icon. With 1 or 0 diplomas it shows the
        // validate icon, because validate will finish straight away.
        val level = selectedLevelView?.tag as LevelInfo?
        if (level != null && level.diplomaList.size > 1) {
            binding.fab.setImageResource(R.drawable.ic_next_profile)
        } else {
            binding.fab.setImageResource(R.drawable.ic_validate_profile)
        }
    }

    private fun validate() {
        val level = selectedLevelView?.tag as LevelInfo?
        if (level != null && level.diplomaList.size > 1) {
            selectedLevel = level
            // The previous diploma and specialities are passed on only when the user kept the
            // original level. Otherwise the diploma screen starts with nothing selected.
            val diplomaListIntent: Intent = if (level.id == initialLevelId) {
                DiplomaListActivity.buildIntent(this, status, ArrayList(level.diplomaList), initialDiplomaId, initialSpecialityIdList)
            } else {
                DiplomaListActivity.buildIntent(this, status, ArrayList(level.diplomaList), null, ArrayList())
            }
            startActivityForResult(diplomaListIntent, REQUEST_DIPLOMA)
        } else {
            // A level with one diploma returns that diploma. A level with none returns a null
            // diploma. No speciality list is sent on this path.
            val result = Intent().putExtra(RESULT_LEVEL, level).putExtra(RESULT_DIPLOMA, level?.diplomaList?.getOrNull(0))
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled diploma screen leaves this activity open, so the user can choose again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DIPLOMA) {
            val result = Intent()
                .putExtra(RESULT_LEVEL, selectedLevel)
                .putExtra(RESULT_DIPLOMA, data?.getSerializableExtra(DiplomaListActivity.RESULT_DIPLOMA) as? DiplomaInfo)
                .putExtra(RESULT_SPECIALITY_LIST, data?.getSerializableExtra(DiplomaListActivity.RESULT_SPECIALITY_LIST) as? ArrayList<SpecialityInfo>)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the id is stored. It is null unless validate has already recorded a level.
        outState.putString(KEY_SELECTED_LEVEL_ID, selectedLevel?.id)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // The scroll delegate is released before the base class tears down.
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }

}
