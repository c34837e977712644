/*
 * Shows a details screen whose toolbar has a white title and a close icon as its up indicator. A
 * guide button hands a URL from string resources to whatever app handles ACTION_VIEW. The view
 * binding is inflated lazily, and its first access happens in onCreate.
 */
package com.garrino.cdr.exambooking.bookingfunnel.neph

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.cyvivik.garrino.codedelaroute.R
import kn.NephDetailsBinding
import w6.BaseActivity

class NephDetailsActivity : BaseActivity() {

    companion object {
        fun intent(context: Context) = Intent(
            context,
            NephDetailsActivity::class.java
        )
    }

    private val binding by lazy { NephDetailsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.guideButton.setOnClickListener { onGuideClicked(it) }
        setupToolbar()
    }

    /**
     * Up navigation goes through the back behaviour rather than to a parent activity, so the
     * screen simply closes; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = resources.getString(R.string.title_activity_neph_detail)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@NephDetailsActivity, R.drawable.ic_close_white))
        }
    }

    private fun onGuideClicked(view: View) {
        openGuideUrl()
    }

    private fun openGuideUrl() {

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.neph_guide_url))))
    }
}
