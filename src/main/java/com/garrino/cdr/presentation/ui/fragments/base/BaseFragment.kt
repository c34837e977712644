/*
 * Keeps canTransitionFragment true only while the fragment is resumed, set in onResume and cleared
 * in onPause.
 */
package com.garrino.cdr.presentation.ui.fragments.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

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
