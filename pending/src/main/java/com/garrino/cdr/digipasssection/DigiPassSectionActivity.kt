/*
 * Shows one Section received through the "SECTION" intent extra: its title goes in the header and
 * the section itself feeds a list adapter. Links the adapter reports are opened with an
 * ACTION_VIEW intent. A ScrollHelper is attached to the list in onCreate with elevateAppBar as its
 * callback and is released in onDestroy.
 */
package com.garrino.cdr.digipasssection

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import adapters.DigiPassSectionAdapter
import utils.ScrollHelper
import utils.getSerializable
import com.cyvivik.garrino.codedelaroute.R
import databinding.ActivityDigiPassSectionBinding
import digipass.Section

class DigiPassSectionActivity : AppCompatActivity() {

    companion object {

        fun newIntent(context: Context, section: Section): Intent =
            Intent(context, DigiPassSectionActivity::class.java)
                .putExtra("SECTION", section)
    }

    private val section by lazy {
        // The !! throws if the extra is absent, so this activity has to be started through
        // newIntent, which stores the Section under this same key.
        intent.getSerializable("SECTION", Section::class.java)!!
    }

    private val binding by lazy { ActivityDigiPassSectionBinding.inflate(layoutInflater) }

    /**
     * openLink is passed as the adapter's link callback, so link clicks in the list end up in
     * startActivity here.
     */
    private val adapter by lazy { DigiPassSectionAdapter(this, section, ::openLink) }

    private val appBarHelper by lazy { ScrollHelper() }

    private fun elevateAppBar(elevation: Float) {
        ViewCompat.setElevation(binding.appBarLayout, elevation)
    }

    private fun openLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        startActivity(intent)
    }

    /**
     * Up simply finishes the activity instead of navigating to a declared parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back_black)
        }
        binding.title.text = section.title
        binding.recyclerView.adapter = adapter
        // The helper calls elevateAppBar with an elevation value; onDestroy releases it before
        // super.onDestroy.
        appBarHelper.attach(binding.recyclerView, ::elevateAppBar)
    }

    override fun onDestroy() {
        appBarHelper.release()
        super.onDestroy()
    }
}
