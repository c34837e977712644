/*
 * Lets the user pick one diploma from a list passed in the intent and returns that choice to the
 * caller. Each diploma becomes a `LevelCheckBox` whose tag holds the `DiplomaInfo`, and
 * `selectedDiploma` tracks the single checked box. When the next button is pressed, a diploma
 * without specialities is returned at once. A diploma with specialities is first stored in
 * `pendingDiploma`, and then `SpecialityListActivity` is launched; its OK result is merged with
 * that stored diploma into this activity's own result. `pendingDiploma` survives recreation
 * through the saved instance state, so the merge still works after a configuration change.
 */
package com.garrino.cdr.profilecompletion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.ViewCompat
import userprofile.DiplomaInfo
import userprofile.SpecialityInfo
import userprofile.UserProfile.StudyStatus
import util.IntentExtras
import util.ScrollHelper
import com.cyvivik.garrino.codedelaroute.R
import databinding.DiplomaListBinding
import base.BaseActivity
import java.io.Serializable

class DiplomaListActivity : BaseActivity() {

    private val currentDiplomaId: String? by lazy { intent.getStringExtra(CURRENT_DIPLOMA_ID) }
    /**
     * The `!!` throws if the extra is absent; `createIntent` always puts a non-null list.
     */
    private val specialityIdList: ArrayList<String> by lazy { intent.getStringArrayListExtra(CURRENT_SPECIALITY_ID_LIST)!! }

    private val binding by lazy { DiplomaListBinding.inflate(layoutInflater) }

    private val scrollHelper by lazy { ScrollHelper() }

    /**
     * The one checked diploma box, or null when nothing is checked.
     */
    private var selectedDiploma: LevelCheckBox? = null

    /**
     * Set just before launching the speciality screen, because `parseResult` reads it to build the
     * result.
     */
    private var pendingDiploma: DiplomaInfo? = null

    /**
     * `parseResult` itself sets this activity's result and finishes, so the registered callback
     * has nothing left to do.
     */
    private val resultLauncher =
        object : ActivityResultContract<DiplomaInfo?, Unit>() {
            override fun createIntent(context: Context, input: DiplomaInfo?): Intent {
                // Only restore the existing specialities when the user is still on the diploma they
                // already had. Opening a newly selected diploma starts from an empty speciality
                // choice.
                val prevSpecialityIdList = if (input?.id != null && input.id == currentDiplomaId)
                    specialityIdList else arrayListOf()
                // The specialities are copied into a fresh `ArrayList`, and a null diploma gives
                // an empty list.
                return SpecialityListActivity.createIntent(
                    context,
                    arrayListOf().apply { addAll(input?.specialities ?: emptyList()) },
                    prevSpecialityIdList
                )
            }

            // On any other code, such as the user backing out, this screen stays open with its
            // selection intact.
            override fun parseResult(resultCode: Int, intent: Intent?) {
                if(resultCode == RESULT_OK) {
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            // Forward the chosen diploma together with the speciality choice.
                            putExtra(RESULT_DIPLOMA, pendingDiploma as Serializable?)
                            // If the extra is missing or is not an `ArrayList`, null is forwarded
                            // as the speciality list.
                            putExtra(
                                RESULT_SPECIALITY_LIST,
                                intent?.getSerializableExtra(RESULT_SPECIALITY_LIST) as? ArrayList<SpecialityInfo>
                            )
                        }
                    )
                    finish()
                }
            }
        }.let {
            registerForActivityResult(it) {
                onResultReceived(it)
            }
        }

    /**
     * The box matching `currentDiplomaId` is checked and selected before its listener is attached,
     * so that initial check does not go through `onDiplomaChildChecked`.
     */
    private fun createDiplomaView(diploma: DiplomaInfo, currentDiplomaId: String?): LevelCheckBox {
        return LevelCheckBox(this).apply {
            text = diploma.label ?: ""
            // View id derived from the diploma id.
            id = diploma.id.hashCode()
            // The diploma travels on the view's tag; `selectDiploma` and `confirmSelection` read
            // it back from there.
            tag = diploma
            if (diploma.id == currentDiplomaId) {
                isChecked = true
                selectDiploma(this)
            }
            setOnCheckedChangeListener(object :
                LevelCheckBox.CheckedChangeListener {
                override fun onCheckedChanged(view: LevelCheckBox) {
                    onDiplomaChildChecked(view)
                }
            })
        }
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBar, elevation)
    }

    /**
     * Keeps single choice. When a new box is checked, the previous one is unchecked first, so
     * `selectDiploma(checkBox)` runs last and wins. Unchecking the current box clears the
     * selection.
     */
    private fun onDiplomaChildChecked(checkBox: LevelCheckBox) {
        if(checkBox.isChecked) {
            selectedDiploma?.isChecked = false
            selectDiploma(checkBox)
        }
        else selectDiploma(null)
    }

    private fun selectDiploma(checkBox: LevelCheckBox?) {
        selectedDiploma = checkBox
        // With no selection the button is hidden, so `confirmSelection` is only reachable from a
        // click while a box is selected.
        binding.nextButton.visibility = if(checkBox != null) View.VISIBLE else View.GONE
        val diploma = checkBox?.tag as DiplomaInfo?
        binding.nextButton.setImageResource(
            // Diplomas with specialities lead to the speciality screen, the others are validated directly
            if(!diploma?.specialities.isNullOrEmpty()) R.drawable.ic_next_profile
            else R.drawable.ic_validate_profile
        )
    }

    private fun onResultReceived(unit: Unit) {}

    /**
     * Mirrors the icon choice in `selectDiploma`: a diploma with a non-empty speciality list goes
     * through the speciality screen, and any other diploma is returned directly.
     */
    private fun confirmSelection() {
        val diploma = selectedDiploma?.tag as DiplomaInfo?
        if(!diploma?.specialities.isNullOrEmpty()) {
            pendingDiploma = diploma
            resultLauncher.launch(diploma)
        }
        else {
            setResult(
                RESULT_OK,
                Intent().apply {
                    putExtra(RESULT_DIPLOMA, diploma as Serializable?)
                }
            )
            finish()
        }
    }

    override fun handleBack(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any pending speciality result is delivered, so `parseResult` can still
        // forward the chosen diploma after recreation.
        pendingDiploma = savedInstanceState?.getSerializable(PENDING_DIPLOMA) as DiplomaInfo?
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val status = IntentExtras.get(
            intent,
            EXTRA_STATUS,
            StudyStatus::class.java
        )
        // Any status other than `HIGH_SCHOOL`, including a missing one, gets the student title.
        supportActionBar?.title = when(status) {
            StudyStatus.HIGH_SCHOOL -> getString(R.string.diploma_high_school)
            else -> getString(R.string.diploma_student)
        }
        // The app bar elevation follows the scroll position, and the helper is released in
        // `onDestroy`.
        scrollHelper.attach(binding.scrollView, this::elevateAppBar)
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(DIPLOMA_LIST) as ArrayList<DiplomaInfo>).forEach {
            binding.diplomaContainer.addView(createDiplomaView(it, currentDiplomaId))
        }
        binding.nextButton.setOnClickListener {
            confirmSelection()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in `onCreate`; null is stored when no speciality screen is
        // pending.
        outState.putSerializable(PENDING_DIPLOMA, pendingDiploma as Serializable?)
    }

    override fun onDestroy() {
        scrollHelper.release()
        super.onDestroy()
    }

    companion object {

        private const val EXTRA_STATUS = "STATUS"

        private const val DIPLOMA_LIST = "DIPLOMA_LIST"

        private const val RESULT_DIPLOMA = "RESULT_DIPLOMA"
        private const val RESULT_SPECIALITY_LIST = "RESULT_SPECIALITY_LIST"

        private const val CURRENT_DIPLOMA_ID = "CURRENT_DIPLOMA_ID"
        private const val CURRENT_SPECIALITY_ID_LIST = "CURRENT_SPECIALITY_ID_LIST"

        private const val PENDING_DIPLOMA = "PENDING_DIPLOMA"

        /**
         * Every extra read by this activity is written here. `currentSpecialityIdList` is non-null
         * because `specialityIdList` asserts it is present.
         */
        fun createIntent(context: Context, status: StudyStatus, diplomaList : ArrayList<DiplomaInfo>, currentDiplomaId: String?, currentSpecialityIdList: ArrayList<String>): Intent {
            return Intent(context, DiplomaListActivity::class.java).apply {
                putExtra(EXTRA_STATUS, status)
                putExtra(DIPLOMA_LIST, diplomaList)
                putExtra(CURRENT_DIPLOMA_ID, currentDiplomaId)
                putExtra(CURRENT_SPECIALITY_ID_LIST, currentSpecialityIdList)
            }
        }
    }
}
