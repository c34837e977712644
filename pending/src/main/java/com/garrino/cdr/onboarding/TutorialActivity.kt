/*
 * Shows a three-page swipeable tutorial with a tab indicator, then leaves for the home screen.
 * This happens either on skip or once the launcher started by the start button returns its result.
 */
package com.garrino.cdr.onboarding

import android.os.Bundle
import androidx.activity.result.launch
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrino.cdr.home.HomeActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.cyvivik.garrino.codedelaroute.R
import databinding.ActivityTutorialBinding
import pager.TutorialPageTransformer
import ui.ResultLauncherActivity

class TutorialActivity : ResultLauncherActivity() {

    private val binding by lazy { ActivityTutorialBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setContentView(binding.root)

        // Positions 0 and 1 map to the first two slides. Any other position, here only 2 because
        // the count is 3, maps to the third slide.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> TutorialSlideFragment.newInstance(R.drawable.ic_tuto_slide_1, R.string.text_tuto_slide_1)
                1 -> TutorialSlideFragment.newInstance(R.drawable.ic_tuto_slide_2, R.string.text_tuto_slide_2)
                else -> TutorialSlideFragment.newInstance(R.drawable.ic_tuto_slide_3, R.string.text_tuto_slide_3)
            }

            override fun getItemCount(): Int = 3
        }
        binding.viewPager.setPageTransformer(TutorialPageTransformer(R.id.tuto_image_background, R.id.tuto_image))
        // The empty configuration callback leaves the tabs without labels, so they only mirror the
        // current page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()

        binding.startButton.setOnClickListener {
            // The result of this launch comes back through onLauncherResult, which moves on to
            // home.
            resultLauncher.launch()
        }
        binding.skipButton.setOnClickListener { navigateToHome() }
    }

    private fun navigateToHome() {
        // Finishing first removes the tutorial from the back stack. The home intent carries no
        // deep link.
        finish()
        startActivity(HomeActivity.createDeepLinkIntent(this))
        overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
    }

    override fun onLauncherResult() {
        navigateToHome()
    }
}
