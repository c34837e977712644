/*
 * Shows a fixed explanation layout whose button opens a guide page in an external app through an
 * ACTION_VIEW intent. The address of that page comes from a string resource. initToolbar turns the
 * toolbar into the action bar with a white title, a resource title and a close icon, and tapping
 * that icon follows the same path as the system back action.
 */
package com.garrino.cdr.presentation.exambooking.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.cyvivik.garrino.codedelaroute.R

class NephDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_neph_details)

        this.findViewById<Button>(R.id.askNeph).setOnClickListener {
            openNephGuide()
        }

        initToolbar()
    }

    private fun initToolbar() {
        // The title colour is set on the toolbar view before it becomes the support action bar;
        // both calls look up the same view id.
        this.findViewById<Toolbar>(R.id.my_toolbar).setTitleTextColor(Color.WHITE)
        setSupportActionBar(this.findViewById<Toolbar>(R.id.my_toolbar))
        supportActionBar?.apply {
            title = resources.getString(R.string.title_activity_neph_detail)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // AppCompatResources loads the drawable through the compat layer, which handles vector
            // drawables on older platform versions.
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@NephDetailsActivity, R.drawable.ic_close_white))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes the close icon through back handling, so it does whatever the system back action
        // does here.
        onBackPressed()
        return true
    }

    private fun openNephGuide() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.neph_guide_url)))
        startActivity(browserIntent)
    }

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, NephDetailsActivity::class.java)
        }
    }
}
