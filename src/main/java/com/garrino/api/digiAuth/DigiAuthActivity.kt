/*
 * Hosts a sign-in, registration and password-reset flow, then returns the outcome to the caller
 * through the activity result. Callers start it with the intent from buildIntent, which carries
 * the auth type and a debug flag. The flag chooses how the AuthManager behind the view model is
 * built. Fragments in the container call signIn, register or resetPassword, and those calls go to
 * the view model. Its two LiveData status streams drive the loading dialog, the error snackbars
 * and the final success handling.
 */
package com.garrino.api.digiAuth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.garrino.api.auth.AuthManager
import com.garrino.api.digiAuth.auth.EmailFragment
import com.garrino.api.digiAuth.databinding.ActivityDigiAuthBinding
import com.garrino.api.digiAuth.resetPassword.ResetPasswordSuccessActivity
import com.garrino.api.digiAuth.resetPassword.ResetPasswordSuccessDialogFragment
import com.google.android.material.snackbar.Snackbar

class DigiAuthActivity : AppCompatActivity() {

    companion object {

        // Request parts
        private const val KEY_AUTH_TYPE = "AUTH_TYPE"
        private const val KEY_IS_DEBUG = "IS_DEBUG"

        // Result parts
        const val RESULT_AUTH_TYPE = "RESULT_AUTH_TYPE"
        const val RESULT_TOKEN = "RESULT_TOKEN"

        /**
         * Only this builder writes the two extras that onCreate and the view model factory read,
         * so an intent without KEY_AUTH_TYPE makes the cast in onCreate fail.
         */
        fun buildIntent(context: Context, authType: AuthType, isDebug: Boolean): Intent {
            return Intent(context, DigiAuthActivity::class.java).apply {
                putExtra(KEY_AUTH_TYPE, authType)
                putExtra(KEY_IS_DEBUG, isDebug)
            }
        }
    }

    private val binding by lazy { ActivityDigiAuthBinding.inflate(layoutInflater) }

    /**
     * The factory lambda runs only when no view model exists yet, so the AuthManager is built once
     * and survives configuration changes with the view model.
     */
    private val viewModel: DigiAuthViewModel by viewModels {
        AuthManager(applicationContext, intent.getBooleanExtra(KEY_IS_DEBUG, false))
            .let {
                DigiAuthViewModel.Factory(application, it)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val authType = intent.getSerializableExtra(KEY_AUTH_TYPE) as AuthType

        // After recreation the fragment manager restores the email fragment by itself, so adding
        // it again here would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.auth_fragment_container,
                    EmailFragment.newInstance(authType),
                    EmailFragment.TAG
                )
            }
        }

        initUpButton()

        // LiveData sends the latest status again to each new observer, so a recreated activity
        // sees the last loading, error or success state again.
        viewModel.authRequestStatus.observe(this) { handleAuthRequestStatus(it) }
        viewModel.resetPasswordRequestStatus.observe(this) { handleResetPasswordRequestStatus(it) }
    }

    private fun handleAuthRequestStatus(status: DigiAuthViewModel.RequestStatus<*>) {
        when (status) {
            is DigiAuthViewModel.RequestStatus.ErrorStatus<*> -> {
                dismissLoadingDialog()
                // A snackbar appears only when getMessage returns a non-null message.
                status.consumableMessage.getMessage()?.let {
                    Snackbar.make(findViewById<View>(android.R.id.content)!!, it, Snackbar.LENGTH_LONG).show()
                }
            }
            is DigiAuthViewModel.RequestStatus.LoadingStatus<*> -> {
                showLoading(getString(R.string.digi_auth_in_progress))
            }
            is DigiAuthViewModel.RequestStatus.SuccessStatus<*> -> {
                dismissLoadingDialog()
                // A success ends the activity, so sending it again after recreation still gives
                // one result.
                onAuthSuccess(status.result as DigiAuthViewModel.AuthResult)
            }
        }
    }

    private fun handleResetPasswordRequestStatus(status: DigiAuthViewModel.RequestStatus<*>) {
        when (status) {
            is DigiAuthViewModel.RequestStatus.ErrorStatus<*> -> {
                dismissLoadingDialog()
                status.consumableMessage.getMessage()?.let {
                    Snackbar.make(findViewById<View>(android.R.id.content)!!, it, Snackbar.LENGTH_LONG).show()
                }
            }
            is DigiAuthViewModel.RequestStatus.LoadingStatus<*> -> {
                showLoading(getString(R.string.digi_auth_sending_email))
            }
            is DigiAuthViewModel.RequestStatus.SuccessStatus<*> -> {
                dismissLoadingDialog()
                // The flag stops onResetPasswordSuccess from running again when LiveData sends the
                // same success object after recreation.
                if (!status.isHandled) {
                    status.isHandled = true
                    onResetPasswordSuccess()
                }
            }
        }
    }

    private fun initUpButton() {
        supportFragmentManager.addOnBackStackChangedListener {
            updateUpButton()
        }
        binding.upButton.setOnClickListener { onUpButtonClick() }
    }

    private fun updateUpButton() {
        // An empty back stack means the first screen is showing, so the button closes the flow,
        // and otherwise it steps back one fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            with(binding.upButton) {
                setImageResource(R.drawable.digi_auth_ic_close_auth)
                contentDescription = getString(R.string.digi_auth_close)
            }
        } else {
            with(binding.upButton) {
                setImageResource(R.drawable.digi_auth_ic_back)
                contentDescription = getString(R.string.digi_auth_back)
            }
        }
    }

    private fun onUpButtonClick() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Each entry point only starts the request, and the result comes back through the matching
     * status observer set up in onCreate.
     */
    fun signIn(email: String, password: String) {
        viewModel.authenticate(AuthType.SIGN_IN, email, password)
    }

    fun register(email: String, password: String) {
        viewModel.authenticate(AuthType.REGISTER, email, password)
    }

    fun resetPassword(email: String) {
        viewModel.resetPassword(email)
    }

    /**
     * The caller reads RESULT_AUTH_TYPE and RESULT_TOKEN from the RESULT_OK intent, and finishing
     * right away hands that intent back.
     */
    private fun onAuthSuccess(result: DigiAuthViewModel.AuthResult) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra(RESULT_AUTH_TYPE, result.authType)
                putExtra(RESULT_TOKEN, result.token)
            }
        )
        finish()
    }

    private fun onResetPasswordSuccess() {
        // The range is inclusive, so with two back stack entries the loop makes three popBackStack
        // requests before the success screen is shown.
        for (i in 0..supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStack()
        }

        // Tablets show the confirmation as a dialog over this activity, and other devices open a
        // separate activity with a slide animation.
        if (resources.getBoolean(R.bool.isTablet)) {
            ResetPasswordSuccessDialogFragment.newInstance()
                .show(supportFragmentManager, ResetPasswordSuccessDialogFragment.TAG)
        } else {
            startActivity(ResetPasswordSuccessActivity.newIntent(this))
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    private fun showLoading(message: String) {
        // A loading dialog is added only when none exists under the tag.
        if (supportFragmentManager.findFragmentByTag(LoadingDialogFragment.TAG) == null) {
            // showNow commits at once, so the tag lookup finds this dialog if another loading
            // status comes right after.
            LoadingDialogFragment.newInstance(message).showNow(supportFragmentManager, LoadingDialogFragment.TAG)
        }
    }

    private fun dismissLoadingDialog() {
        (supportFragmentManager.findFragmentByTag(LoadingDialogFragment.TAG) as? LoadingDialogFragment)?.dismiss()
    }

}
