/*
 * Shows a two-tab screen under a toolbar with up navigation. A view pager adapter builds the
 * flashcard presentation page at position 0 and the road sign list page at position 1, and takes
 * each tab title from a string resource. The tab layout is linked to the pager, so tabs and pages
 * stay in step.
 */
package com.garrino.cdr.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.fragments.flashcards.FlashCardPresentationFragment
import com.garrino.cdr.presentation.ui.fragments.flashcards.RoadSignListFragment
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityFlashcardPresentationBinding

class FlashcardPresentationActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context): Intent =
                Intent(context, FlashcardPresentationActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFlashcardPresentationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.flashcardToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With this behaviour only the visible page reaches the resumed state; the state adapter
        // may destroy offscreen page fragments and keep their saved state.
        binding.flashcardViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getPageTitle(position: Int): CharSequence? {

                // Positions must match getItem and getCount; any position outside 0..1 throws.
                return when (position) {
                    0 -> getString(R.string.flashcards_title)
                    1 -> getString(R.string.road_sign_list_title)
                    else -> throw IllegalStateException("Unhandled page position")
                }
            }


            override fun getItem(position: Int): Fragment =
                    when (position) {
                        0 -> FlashCardPresentationFragment.newInstance()
                        1 -> RoadSignListFragment.newInstance()
                        else -> throw IllegalStateException("Unhandled page")
                    }

            override fun getCount() = 2
        }

        // The tabs take their labels from getPageTitle and switch pages when tapped.
        binding.flashcardTabLayout.setupWithViewPager(binding.flashcardViewPager)
    }

    /**
     * Up navigation just finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

}
