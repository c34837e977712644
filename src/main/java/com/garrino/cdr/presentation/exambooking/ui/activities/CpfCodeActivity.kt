/*
 * Shows a scrollable information screen whose button opens a fixed exam web page in an external
 * app through an ACTION_VIEW intent. The app bar's elevation follows the scroll position:
 * ElevationOnScrollDelegate watches the scroll view and reports each new elevation to
 * elevateAppBar. The delegate is released in onDestroy before the superclass call, and other
 * screens start this one through buildIntent.
 */
package com.garrino.cdr.presentation.exambooking.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ViewCompat
import com.garrino.cdr.presentation.ui.ElevationOnScrollDelegate
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityCpfCodeBinding

class CpfCodeActivity : BaseActivity() {

    /**
     * Inflated on first use, which is the setContentView call in onCreate, so the layout inflater
     * is ready by then.
     */
    private val binding: ActivityCpfCodeBinding by lazy {
        ActivityCpfCodeBinding.inflate(layoutInflater)
    }

    private val elevationOnScrollDelegate: ElevationOnScrollDelegate by lazy {
        ElevationOnScrollDelegate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)

        binding.goToWebsiteButton.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.theory-test.example/exam/"))
            startActivity(browserIntent)
        }

        // Scroll
        elevationOnScrollDelegate.initElevationOnScroll(binding.scrollView) { elevation ->
            elevateAppBar(elevation)
        }
        
    }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    /**
     * Finishes the screen rather than navigating to a parent, so the close icon behaves like
     * leaving this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Releases the scroll listener before super.onDestroy so it does not outlive the views it
     * watches.
     */
    override fun onDestroy() {
        elevationOnScrollDelegate.onDestroyView()
        super.onDestroy()
    }

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, CpfCodeActivity::class.java)
        }
    }
}
