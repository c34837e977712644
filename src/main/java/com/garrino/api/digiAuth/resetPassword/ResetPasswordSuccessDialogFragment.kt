/*
 * Shows a success dialog with no title that back presses and outside taps cannot dismiss; only the
 * understood button closes it. onStart widens its window to a fixed 440 dp.
 */
package com.garrino.api.digiAuth.resetPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.garrino.api.digiAuth.databinding.FragmentResetPasswordSuccessDialogBinding

class ResetPasswordSuccessDialogFragment : DialogFragment() {
	private var binding: FragmentResetPasswordSuccessDialogBinding? = null

	companion object {
		val TAG: String = ResetPasswordSuccessDialogFragment::class.java.simpleName
		fun newInstance() = ResetPasswordSuccessDialogFragment()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		this.binding = FragmentResetPasswordSuccessDialogBinding.inflate(
			inflater,
			container,
			false
		)

		// The title feature has to be removed before the dialog's content is set, which
		// DialogFragment does after onCreateView.
		dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		isCancelable = false

		binding?.understoodButton?.setOnClickListener { dismiss() }

		return binding?.root
	}

	override fun onStart() {
		super.onStart()
		dialog?.window?.attributes?.apply {
			// At density 3.0 the width is 1320 px; the height follows the content.
			width = (440 * resources.displayMetrics.density).toInt()
			height = WindowManager.LayoutParams.WRAP_CONTENT

			// The attributes are assigned back so the window applies the changed size.
			dialog?.window?.attributes = this
		}
	}

	override fun onDestroyView() {
		this.binding = null
		super.onDestroyView()
	}
}
