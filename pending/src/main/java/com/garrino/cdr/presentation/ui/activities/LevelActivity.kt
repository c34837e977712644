/*
 * Runs a two-step picker for a level and, where the level has diplomas, a diploma. The caller's
 * UserProfile.Status travels as an ordinal extra and is turned back into the enum for the first
 * LevelFragment. The floating button moves to a DiplomaFragment, or finishes with a result intent
 * that holds the level and diploma ids and names. The selections are read live from the fragments
 * by tag. A back stack listener resets the button's icon and visibility after each change.
 */
package com.garrino.cdr.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.model.core.DiplomaItemModel
import com.garrino.cdr.presentation.model.core.LevelItemModel
import com.garrino.cdr.presentation.ui.fragments.profile.DiplomaFragment
import com.garrino.cdr.presentation.ui.fragments.profile.LevelFragment
import com.garrino.cdr.presentation.utils.FragmentUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyvivik.garrino.codedelaroute.R

/**
 * Key for the status ordinal in the launching intent.
 */
private const val STATUS_ID = "STATUS_ID"

class LevelActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_LEVEL_ID: String = "LEVEL_ID"
        const val EXTRA_LEVEL_NAME: String = "LEVEL_NAME"
        const val EXTRA_DIPLOMA_ID: String = "DIPLOMA_ID"
        const val EXTRA_DIPLOMA_NAME: String = "DIPLOMA_NAME"

        /**
         * The status is stored as its ordinal, and onCreate reads it back with values()[ordinal].
         * A status with ordinal 2 is restored as values()[2].
         */
        fun buildIntent(context: Context, status: UserProfile.Status): Intent {
            return Intent(context, LevelActivity::class.java)
                    .putExtra(STATUS_ID, status.ordinal)
        }
    }

    /**
     * The cast throws unless a fragment tagged "LevelFragment" exists.
     */
    private val level: LevelItemModel?
        get() = (supportFragmentManager.findFragmentByTag("LevelFragment") as LevelFragment).levelSelected

    // The diploma fragment is displayed under the "DomainFragment" tag
    private val diploma: DiplomaItemModel?
        get() = (supportFragmentManager.findFragmentByTag("DomainFragment") as DiplomaFragment).diplomaSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)

        // After each fragment change the button's icon is set for the current step, and the button
        // is shown only once that step has a selection.
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (FragmentUtils.getOldFragment(this@LevelActivity) is DiplomaFragment) {
                    findViewById<FloatingActionButton>(R.id.floatingButton).hide()
                    findViewById<FloatingActionButton>(R.id.floatingButton).setImageResource(R.drawable.ic_validate)
                    if (diploma != null) {
                        findViewById<FloatingActionButton>(R.id.floatingButton).show()
                    }
                } else {
                    findViewById<FloatingActionButton>(R.id.floatingButton).hide()
                    findViewById<FloatingActionButton>(R.id.floatingButton).setImageResource(R.drawable.ic_next)
                    if (level != null) {
                        findViewById<FloatingActionButton>(R.id.floatingButton).show()
                    }
                }
            }
        })

        findViewById<FloatingActionButton>(R.id.floatingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A level with an empty diplomaList finishes straight from the level step, with no
                // diploma step. Example: selecting a level with no diplomas and pressing Next
                // returns the result at once.
                if (FragmentUtils.getOldFragment(this@LevelActivity) is DiplomaFragment || level!!.diplomaList.isEmpty()) {
                    val intent = Intent()
                    intent.putExtra(EXTRA_LEVEL_ID, level!!.id)
                    intent.putExtra(EXTRA_LEVEL_NAME, level!!.name)
                    // The diploma keys are always set. When the level has no diplomas they are
                    // filled with empty strings rather than left out.
                    if (level!!.diplomaList.isNotEmpty()) {
                        intent.putExtra(EXTRA_DIPLOMA_ID, diploma!!.id)
                        intent.putExtra(EXTRA_DIPLOMA_NAME, diploma!!.name)
                    } else {
                        intent.putExtra(EXTRA_DIPLOMA_ID, "")
                        intent.putExtra(EXTRA_DIPLOMA_NAME, "")
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    // It uses the "DomainFragment" tag because the diploma getter looks the
                    // fragment up by that tag.
                    val fragment = DiplomaFragment.newInstance(ArrayList(level!!.diplomaList))
                    FragmentUtils.displayFragment(this@LevelActivity, "DomainFragment", fragment)
                }
            }
        })

        // The first fragment is added only on a fresh start, because the FragmentManager restores
        // it after recreation. A missing extra falls back to ordinal 0, the first Status constant.
        if (savedInstanceState == null) {
            FragmentUtils.displayFragment(this@LevelActivity, "LevelFragment",
                    LevelFragment.newInstance(UserProfile.Status.values()[intent.getIntExtra(STATUS_ID, 0)]))
        }
    }

    /**
     * Hides the button before changing its icon, then shows it again only if visible is true.
     */
    fun setNextVisibility(visible: Boolean, resource: Int) {
        findViewById<FloatingActionButton>(R.id.floatingButton).hide()
        findViewById<FloatingActionButton>(R.id.floatingButton).setImageResource(resource)
        setNextVisibility(visible)
    }

    /**
     * Toggles the button without touching its icon.
     */
    fun setNextVisibility(visible: Boolean) {
        if (visible) {
            findViewById<FloatingActionButton>(R.id.floatingButton).show()
        } else {
            findViewById<FloatingActionButton>(R.id.floatingButton).hide()
        }
    }

}
