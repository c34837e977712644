/*
 * Shows an untitled dialog that cannot be dismissed by the user, displaying one line of text
 * passed in through its arguments. newInstance stores the text in the argument Bundle, which
 * survives recreation of the fragment. onCreateView inflates the binding, and onViewCreated reads
 * the text back into it. onDestroyView clears the binding so the fragment holds no reference to
 * the destroyed view.
 */
package com.garrino.api.digiAuth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garrino.api.digiAuth.databinding.FragmentDialogLoadingBinding

class LoadingDialogFragment : DialogFragment() {

    companion object {
        val TAG = LoadingDialogFragment::class.java.simpleName
        private const val KEY_TEXT = "TEXT"

        fun newInstance(text: String): LoadingDialogFragment {
            val loadingDialogFragment = LoadingDialogFragment()
            loadingDialogFragment.arguments = Bundle().apply { putString(KEY_TEXT, text) }
            return loadingDialogFragment
        }
    }

    private var binding: FragmentDialogLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDialogLoadingBinding.inflate(inflater, container, false)
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        // With isCancelable false, back presses and outside touches do not dismiss the dialog, so
        // only code can close it.
        isCancelable = false
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.loadingDialogText?.text = requireArguments().getString(KEY_TEXT)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
