/*
 * Collects a fixed-length identifier typed into a text field and hands it to the host activity
 * through NephCallback. Pressing Done on the keyboard and tapping the next button both run the
 * same check in attemptNeph. If the trimmed length is wrong, the check shows an error on the field
 * and moves focus there. Separate buttons open a details screen and a guide URL.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity
import com.garrino.cdr.presentation.exambooking.ui.listener.NephCallback
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyvivik.garrino.codedelaroute.R

class NephStepFragment : BaseFragment() {

    companion object {
        val TAG: String = NephStepFragment::class.java.simpleName
        /**
         * Exact trimmed length that attemptNeph requires before it calls the callback.
         */
        private const val NEPH_LENGTH = 12

        fun newInstance(): NephStepFragment {
            return NephStepFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_neph_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The details screen opens only while the fragment has a context, because showNEPHDetail
        // skips the start otherwise.
        view.findViewById<ImageButton>(R.id.neph_detail_access).setOnClickListener { showNEPHDetail() }

        view.findViewById<Button>(R.id.btn_email_neph).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.neph_guide_url))))
        }

        // Returning true consumes the Done action; any other action returns false so the default
        // editor handling still runs.
        view.findViewById<TextInputEditText>(R.id.form_neph_edit_text).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                attemptNeph()
                return@setOnEditorActionListener true
            }
            false
        }

        view.findViewById<Button>(R.id.btn_next_step).setOnClickListener {
            attemptNeph()
        }
    }

    private fun attemptNeph() {
        // Set only by a failed length check, and it blocks the callback below.
        var cancel = false
        //Reset error
        requireView().findViewById<TextInputLayout>(R.id.form_neph).error = null

        val nephString = requireView().findViewById<TextInputEditText>(R.id.form_neph_edit_text).text.toString()

        // Only the trimmed length must equal NEPH_LENGTH, so "  123456789012 " passes, and the
        // trimmed text is what gets handed on below.
        if (TextUtils.getTrimmedLength(nephString) != NEPH_LENGTH) {
            cancel = true
            requireView().findViewById<TextInputLayout>(R.id.form_neph).error = getString(R.string.error_neph_required)
            requireView().findViewById<TextInputEditText>(R.id.form_neph_edit_text).requestFocus()
        }

        val context = activity
        // A trimmed length of 11 sets the error and skips the callback. A valid entry also does
        // nothing if the host activity does not implement NephCallback.
        if (context is NephCallback && !cancel) {
            context.displayInfoUser(nephString.trim())
        }
    }

    private fun showNEPHDetail() {
        context?.let {
            startActivity(NephDetailsActivity.buildIntent(it))
        }
    }
}
