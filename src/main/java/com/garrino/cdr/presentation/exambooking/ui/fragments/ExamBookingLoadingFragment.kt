package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.databinding.FragmentExamBookingLoadingBinding

/**
 * The wait shown in the Exam tab while the user's booking state is fetched.
 */
class ExamBookingLoadingFragment : BaseFragment() {

    companion object {
        val TAG: String = ExamBookingLoadingFragment::class.java.simpleName
        fun newInstance() = ExamBookingLoadingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentExamBookingLoadingBinding.inflate(inflater, container, false).root
    }
}
