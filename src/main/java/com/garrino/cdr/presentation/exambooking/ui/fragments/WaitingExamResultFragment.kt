/*
 * Shows a static layout while an exam result is pending. It takes no arguments and holds no state.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.R

class WaitingExamResultFragment : BaseFragment() {

    companion object {
        val TAG: String = WaitingExamResultFragment::class.java.simpleName
        /**
         * Kept as a factory for consistency with the other fragments, even though there are no
         * arguments to pack.
         */
        fun newInstance() = WaitingExamResultFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_waiting_exam_result, container, false)
    }
}
