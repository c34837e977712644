/*
 * Shows the mark of a passed exam, taken from the newInstance arguments, and offers a button that
 * opens the system share sheet.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.R

class SuccessfulExamFragment : BaseFragment() {

    companion object {
        val TAG: String = SuccessfulExamFragment::class.java.simpleName
        private const val KEY_EXAM_MARK = "EXAM_MARK"
        fun newInstance(examMark: Int): SuccessfulExamFragment {
            val fragment = SuccessfulExamFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_EXAM_MARK, examMark)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * getInt returns 0 if the argument was never set, so a fragment created without newInstance
     * shows a mark of 0.
     */
    private val examMark: Int by lazy { requireArguments().getInt(KEY_EXAM_MARK) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_successful_exam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // score_exam_text is used as a format string, with the mark as its only argument.
        requireView().findViewById<TextView>(R.id.exam_note).text = resources.getString(R.string.score_exam_text).format(examMark)
        requireView().findViewById<Button>(R.id.btn_share_score).setOnClickListener { shareScore() }
    }

    private fun shareScore() {
        // Sends the share_content string as plain text through ACTION_SEND. Android picks the
        // receiving app or shows a chooser.
        Intent(Intent.ACTION_SEND).also {
            it.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content))
            it.type = "text/plain"
            startActivity(it)
        }
    }
}
