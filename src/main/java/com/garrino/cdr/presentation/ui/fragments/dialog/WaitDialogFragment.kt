/*
 * Wraps an indeterminate progress dialog that the user cannot dismiss, so whoever shows it must
 * also dismiss it. The title and message come from fragment arguments, which only newInstance
 * fills in. Because requireArguments throws when no arguments are set, the fragment must be
 * created through newInstance.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment

class WaitDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.isIndeterminate = true
        // The dialog is made non-cancelable and ignores touches outside it, so neither back nor an
        // outside tap closes it.
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        // getString returns null when the key holds null, as it does for the title set by the
        // one-argument newInstance.
        progressDialog.setTitle(requireArguments().getString(KEY_TITLE))
        progressDialog.setMessage(requireArguments().getString(KEY_MESSAGE))

        return progressDialog
    }

    companion object {
        @JvmField
        val TAG: String = WaitDialogFragment::class.java.simpleName

        private const val KEY_TITLE = "TITLE"
        private const val KEY_MESSAGE = "MESSAGE"

        fun newInstance(message: String?): WaitDialogFragment {
            // This overload passes a null title, so the dialog shows only the message.
            return newInstance(null, message)
        }

        fun newInstance(title: String?, message: String?): WaitDialogFragment {
            val fragment =
                WaitDialogFragment()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
