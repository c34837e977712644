/*
 * Presents two swipeable pages in a ViewPager2: the flashcards view at position 0 and the
 * flashcard list at position 1. A TabLayoutMediator keeps the tabs in sync with the pages and
 * labels each tab by its position.
 */
package com.garrino.cdr.flashcards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cyvivik.garrino.codedelaroute.R
import kn.FlashcardPresentationBinding
import w6.BaseActivity
import wa.FlashCardListFragment

class FlashcardPresentationActivity : BaseActivity() {

    companion object {
        fun intent(context: Context): Intent = Intent(context, FlashcardPresentationActivity::class.java)
    }

    private val binding by lazy { FlashcardPresentationBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // FragmentStateAdapter takes the activity, so page fragments follow its lifecycle. A count
        // of 2 limits positions to 0 and 1, so the else branch is reached only if the count grows
        // without a matching case.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> FlashcardsFragment.newInstance()
                    1 -> FlashCardListFragment.newInstance()
                    else -> throw IllegalStateException("Unhandled page")
                }
            }
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.configureTab(position)
        }.attach()
    }

    private fun TabLayout.Tab.configureTab(position: Int) {
        // Any position other than 0 gets the list title, which matches page 1 for as long as there
        // are only two pages.
        text = getString(if (position == 0) R.string.flashcards_title else R.string.flash_card_list_title)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

}
