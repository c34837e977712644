/*
 * Runs a two-step picker. DomainFragment is shown first; the floating button then opens a
 * SectorFragment for the selected domain's sectors. A second press returns the domain and sector
 * choices to the caller through setResult. Both selections are read live from the fragments, which
 * are found by tag. A back stack listener resets the button's icon (next or validate) and its
 * visibility after each fragment change, so the button always matches the current step.
 */
package com.garrino.cdr.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.garrino.cdr.presentation.model.core.DomainItemModel
import com.garrino.cdr.presentation.model.core.SectorItemModel
import com.garrino.cdr.presentation.ui.fragments.profile.DomainFragment
import com.garrino.cdr.presentation.ui.fragments.profile.SectorFragment
import com.garrino.cdr.presentation.utils.FragmentUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyvivik.garrino.codedelaroute.R

class DomainActivity : AppCompatActivity() {

    /**
     * The extra keys name the fields of the result intent. buildIntent itself adds no extras.
     */
    companion object {
        const val EXTRA_DOMAIN_ID: String = "DOMAIN_ID"
        const val EXTRA_DOMAIN_NAME: String = "DOMAIN_NAME"
        const val EXTRA_SECTORS_ID: String = "SECTOR_ID"
        const val EXTRA_SECTORS_NAME: String = "SECTORS_NAME"

        fun buildIntent(context: Context): Intent {
            return Intent(context, DomainActivity::class.java)
        }
    }

    /**
     * Casting a missing fragment throws here, so this getter is only safe once a fragment tagged
     * "DomainFragment" exists.
     */
    private val domain: DomainItemModel?
        get() = (supportFragmentManager.findFragmentByTag("DomainFragment") as DomainFragment).domainSelected

    /**
     * Valid only after the sector step has added a fragment tagged "SectorFragment". Before that
     * the cast throws.
     */
    private val sectorList: List<SectorItemModel>?
        get() = (supportFragmentManager.findFragmentByTag("SectorFragment") as SectorFragment).sectorSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_domain)

        // The button is hidden before its icon changes and is shown again only when the current
        // step allows it.
        supportFragmentManager.addOnBackStackChangedListener(
                object : FragmentManager.OnBackStackChangedListener {
                    override fun onBackStackChanged() {
                        if (FragmentUtils.getOldFragment(this@DomainActivity) is SectorFragment) {
                            findViewById<FloatingActionButton>(R.id.floatingButton).hide()
                            findViewById<FloatingActionButton>(R.id.floatingButton).setImageResource(R.drawable.ic_validate)
                            if (sectorList.isNullOrEmpty()) {
                                findViewById<FloatingActionButton>(R.id.floatingButton).show()
                            }
                        } else {
                            findViewById<FloatingActionButton>(R.id.floatingButton).hide()
                            findViewById<FloatingActionButton>(R.id.floatingButton).setImageResource(R.drawable.ic_next)
                            // On the domain step, Next appears only after a domain has been
                            // chosen.
                            if (domain != null) {
                                findViewById<FloatingActionButton>(R.id.floatingButton).show()
                            }
                        }
                    }
                })

        findViewById<FloatingActionButton>(R.id.floatingButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The button's meaning depends on the step. On the sector step it returns the
                // result. Otherwise it moves on to the sector step.
                if (FragmentUtils.getOldFragment(this@DomainActivity) is SectorFragment) {
                    val intent = Intent()

                    intent.putExtra(EXTRA_DOMAIN_ID, domain!!.id)
                    intent.putExtra(EXTRA_DOMAIN_NAME, domain!!.name)

                    // Example: sectors (s1, "A") and (s2, "B") give an id list of [s1, s2] and the
                    // name extra "A, B", since joinToString uses ", " by default. A sector with a
                    // null name throws at the !!.
                    val idList = ArrayList<String>()
                    val nameList: MutableList<String> = mutableListOf()
                    for (sector in sectorList!!) {
                        idList.add(sector.id)
                        nameList.add(sector.name!!)
                    }
                    intent.putStringArrayListExtra(EXTRA_SECTORS_ID, idList)
                    intent.putExtra(EXTRA_SECTORS_NAME, nameList.joinToString())

                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    // The !! throws if no domain is selected. The back stack listener hides the
                    // button in that case, and setNextVisibility lets callers do the same.
                    val fragment = SectorFragment.newInstance(ArrayList(domain!!.sectorList))
                    FragmentUtils.displayFragment(this@DomainActivity, "SectorFragment", fragment)
                }
            }
        })

        // After recreation the FragmentManager restores its fragments, so adding DomainFragment
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.displayFragment(this@DomainActivity, "DomainFragment", DomainFragment.newInstance())
        }
    }

    /**
     * Shows or hides the floating button but leaves its current icon as it is.
     */
    fun setNextVisibility(visible: Boolean) {
        if (visible) {
            findViewById<FloatingActionButton>(R.id.floatingButton).show()
        } else {
            findViewById<FloatingActionButton>(R.id.floatingButton).hide()
        }
    }

}
