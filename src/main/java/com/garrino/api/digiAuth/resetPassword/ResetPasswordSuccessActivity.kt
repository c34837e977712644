/*
 * Shows a reset-password success screen whose close button just finishes the activity; newIntent
 * builds the explicit Intent used to start it.
 */
package com.garrino.api.digiAuth.resetPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrino.api.digiAuth.databinding.ActivityResetPasswordSuccessBinding

class ResetPasswordSuccessActivity : AppCompatActivity() {
	/**
	 * Inflated on first access, in onCreate's setContentView, once layoutInflater is usable.
	 */
	private val binding: ActivityResetPasswordSuccessBinding by lazy {
		ActivityResetPasswordSuccessBinding.inflate(layoutInflater)
	}

	companion object {
		fun newIntent(context: Context): Intent {
			return Intent(context, ResetPasswordSuccessActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		binding.resetPasswordSuccessCloseButton.setOnClickListener {
			finish()
		}
	}
}
