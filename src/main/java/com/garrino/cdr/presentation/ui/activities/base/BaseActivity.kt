/*
 * Keeps canTransitionFragment in step with the activity lifecycle. It becomes true after onCreate,
 * on a new intent and on resume, and false from onPause on, so subclasses can read it before
 * committing fragment transactions.
 */
package com.garrino.cdr.presentation.ui.activities.base

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Base Activity class.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Indicates whether we can make a transaction with a fragment.
     */
    var canTransitionFragment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canTransitionFragment = true
    }

    override fun onNewIntent(intent: Intent?) {
        canTransitionFragment = true
        super.onNewIntent(intent)
    }

    override fun onResume() {
        canTransitionFragment = true
        super.onResume()
    }

    /**
     * The flag is cleared before calling super, so it already reads false during the pause; only
     * onResume or onNewIntent set it back.
     */
    override fun onPause() {
        canTransitionFragment = false
        super.onPause()
    }
}
