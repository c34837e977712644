/*
 * Shows the profile screen by placing a `ProfileFragment` in the layout's container, and makes
 * back navigation pop fragment back-stack entries before closing the activity.
 */
package com.garrino.cdr.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvivik.garrino.codedelaroute.R
import databinding.ProfileBinding
import base.BaseActivity

class ProfileActivity: BaseActivity() {

    private val binding by lazy { ProfileBinding.inflate(layoutInflater) }

    override fun handleBack(): Boolean {
        // Back is reported as handled in both branches, so it never falls through.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ProfileFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ProfileActivity::class.java)
    }
}
