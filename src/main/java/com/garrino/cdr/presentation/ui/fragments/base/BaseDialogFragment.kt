/*
 * Marks whether the dialog is resumed: canTransitionFragment becomes true after super.onResume and
 * false after super.onPause.
 */
package com.garrino.cdr.presentation.ui.fragments.base

import androidx.appcompat.app.AppCompatDialogFragment

abstract class BaseDialogFragment : AppCompatDialogFragment() {

    var canTransitionFragment: Boolean = false

    override fun onResume() {
        super.onResume()
        canTransitionFragment = true
    }

    override fun onPause() {
        super.onPause()
        canTransitionFragment = false
    }
}
