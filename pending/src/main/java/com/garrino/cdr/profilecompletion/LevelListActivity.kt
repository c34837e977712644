/*
 * Shows the education levels as single-choice check boxes and returns the picked level to the
 * caller, with a diploma and possibly a speciality list. The extras written by newIntent seed the
 * status, the level list and the current ids. createLevelView builds one box per level, and
 * handleCheckedChange keeps at most one of them checked. Confirming a level with more than one
 * diploma stores it in selectedLevel and opens DiplomaListActivity through launcher, whose
 * parseResult adds that level to the diploma result and finishes. Any other level is returned at
 * once.
 */
package com.garrino.cdr.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import base.BaseActivity
import com.cyvivik.garrino.codedelaroute.R
import databinding.DiplomaListBinding
import userprofile.DiplomaInfo
import userprofile.LevelInfo
import userprofile.SpecialityInfo
import userprofile.UserProfile.ProfileStatus
import utils.ScrollHelper
import utils.getSerializable

class LevelListActivity : BaseActivity() {

    companion object Launcher {
        fun newIntent(
            context: Context,
            status: ProfileStatus,
            levelList: ArrayList<LevelInfo>,
            levelId: String?,
            currentDiplomaId: String?,
            currentSpecialityIdList: ArrayList<String>
        ): Intent {
            return Intent(context, LevelListActivity::class.java).apply {
                putExtra("STATUS", status)
                putExtra("LEVEL_LIST", levelList)
                putExtra("LEVEL_ID", levelId)
                putExtra("CURRENT_DIPLOMA_ID", currentDiplomaId)
                putExtra("CURRENT_SPECIALITY_ID_LIST", currentSpecialityIdList)
            }
        }
    }

    /**
     * newIntent always puts a non-null status and speciality list, so the !! here and on the
     * speciality list hold for intents built by it.
     */
    private val status by lazy { intent.getSerializable("STATUS", ProfileStatus::class.java)!! }

    private val levelId by lazy { intent.getStringExtra("LEVEL_ID") }

    private val currentDiplomaId by lazy { intent.getStringExtra("CURRENT_DIPLOMA_ID") }

    private val initialSpecialityIdList by lazy { intent.getStringArrayListExtra("CURRENT_SPECIALITY_ID_LIST")!! }

    private val binding by lazy { DiplomaListBinding.inflate(layoutInflater) }

    private val appBarHelper: ScrollHelper by lazy { ScrollHelper() }
    private var selectedLevelView: LevelCheckBox? = null
    /**
     * This is read back in parseResult, so it must be set before launcher.launch and restored
     * after recreation.
     */
    private var selectedLevel: LevelInfo? = null        // garde le niveau sélectionné pour le résultat

    private val launcher = registerForActivityResult(object : ActivityResultContract<LevelInfo?, Unit>() {
        override fun createIntent(context: Context, level: LevelInfo?): Intent {
            // The current diploma and speciality ids go to the diploma screen only when the chosen
            // level is the one this screen opened with. For any other level that screen starts
            // with no selection.
            return if (level != null && level.id == this@LevelListActivity.levelId) {
                DiplomaListActivity.newIntent(
                    context = context,
                    status = this@LevelListActivity.status,
                    diplomaList = ArrayList(level.diplomaList),
                    currentDiplomaId = this@LevelListActivity.currentDiplomaId,
                    currentSpecialityIdList = this@LevelListActivity.initialSpecialityIdList
                )
            } else {
                DiplomaListActivity.newIntent(
                    context = context,
                    status = this@LevelListActivity.status,
                    diplomaList = ArrayList(level?.diplomaList ?: emptyList()),
                    currentDiplomaId = null,
                    currentSpecialityIdList = arrayListOf()
                )
            }
        }

        // Any result code other than RESULT_OK leaves this screen open so another level can be
        // picked. The level comes from selectedLevel, because the returned intent only holds the
        // diploma and speciality extras.
        override fun parseResult(resultCode: Int, intent: Intent?) {
            if (resultCode == RESULT_OK) {
                val resultIntent = Intent()
                    .putExtra("RESULT_LEVEL", selectedLevel)
                    .putExtra("RESULT_DIPLOMA", intent?.getSerializable("RESULT_DIPLOMA", DiplomaInfo::class.java))
                    .putExtra("RESULT_SPECIALITY_LIST", intent?.getSerializableExtra("RESULT_SPECIALITY_LIST") as? ArrayList<SpecialityInfo>)
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }) { /* ignoreResult */ }

    private fun createLevelView(level: LevelInfo, currentLevelId: String?): LevelCheckBox {
        return LevelCheckBox(this).apply {
            text = level.label ?: ""   // affiche uniquement le label
            id = level.id.hashCode()
            tag = level

            // The matching box is checked before the listener is attached, so selectLevelView is
            // called directly to record it and show the confirm button.
            if (level.id == currentLevelId) {
                isChecked = true
                this@LevelListActivity.selectLevelView(this)
            }

            setOnCheckedChangeListener(object : LevelCheckBox.OnCheckedListener {
                override fun onCheckedChanged(view: LevelCheckBox) {
                    handleCheckedChange(view)
                }
            })
        }
    }

    private fun handleCheckedChange(view: LevelCheckBox) {
        if (view.isChecked) {
            // The old box is unchecked before the new one is recorded. If that uncheck reports
            // back and clears the selection, the new box still ends up selected.
            selectedLevelView?.isChecked = false
            selectLevelView(view)
        } else {
            selectLevelView(null)
        }
    }

    private fun selectLevelView(view: LevelCheckBox?) {
        selectedLevelView = view
        // With nothing checked, the confirm button is hidden, so confirmSelection normally runs
        // with a level.
        binding.confirmButton.isVisible = view != null

        val level = selectedLevelView?.tag as LevelInfo?
        if (level != null && level.diplomaList.size > 1) {
            binding.confirmButton.setImageResource(R.drawable.ic_next_profile)
        } else {
            binding.confirmButton.setImageResource(R.drawable.ic_validate_profile)
        }
    }

    private fun confirmSelection() {
        val level = selectedLevelView?.tag as LevelInfo?

        if (level != null && level.diplomaList.size > 1) {
            // va vers DiplomaListActivity → on stocke le niveau sélectionné
            selectedLevel = level
            launcher.launch(level)
        } else {
            // au plus un diplôme → retour immédiat
            val resultDiploma = level?.diplomaList?.getOrNull(0)
            setResult(
                RESULT_OK, Intent()
                    .putExtra("RESULT_LEVEL", level)
                    .putExtra("RESULT_DIPLOMA", resultDiploma)
            )
            finish()
        }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBar, elevation)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // selectedLevel is restored first, so a diploma result that arrives after recreation still
        // reports the chosen level.
        selectedLevel = savedInstanceState?.getSerializable("SELECTED_LEVEL") as LevelInfo?

        setContentView(binding.root)

        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (status == ProfileStatus.HIGH_SCHOOL)
            getString(R.string.level_and_diploma_label_high_school)
        else
            getString(R.string.level_and_diploma_label_student)

        // ScrollView + élévation AppBar
        appBarHelper.attach(binding.scrollView, ::elevateAppBar)

        // Liste des niveaux
        val levelList = intent.getSerializableExtra("LEVEL_LIST") as ArrayList<LevelInfo>
        // Passing levelId preselects the box of the level the screen opened with.
        levelList.forEach { level -> binding.levelContainer.addView(createLevelView(level, levelId)) }

        // Bouton valider / popup suivante
        binding.confirmButton.setOnClickListener { this@LevelListActivity.confirmSelection() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("SELECTED_LEVEL", selectedLevel)
    }

    override fun onDestroy() {
        // The scroll listener is removed before the activity is torn down.
        appBarHelper.detach()
        super.onDestroy()
    }
}
