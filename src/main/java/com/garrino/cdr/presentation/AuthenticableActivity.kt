/*
 * Base activity that runs sign-in or registration through DigiAuthActivity and hands a returned
 * token first to the app, then to the subclass's onUserAuthenticated. Subclasses launch
 * authRequest with an AuthenticationType: CONNECT maps to SIGN_IN, and every other value maps to
 * REGISTER.
 */
package com.garrino.cdr.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.api.digiAuth.AuthType
import com.garrino.api.digiAuth.DigiAuthActivity
import com.garrino.cdr.domain.user.AuthenticationType
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.utils.app

abstract class AuthenticableActivity : BaseActivity() {
    abstract fun onUserAuthenticated()

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the result API requires.
     */
    protected val authRequest = registerForActivityResult(object: ActivityResultContract<AuthenticationType, KeycloakToken?>() {
        override fun createIntent(context: Context, authType: AuthenticationType): Intent {
            return DigiAuthActivity.buildIntent(context, if(authType == AuthenticationType.CONNECT) AuthType.SIGN_IN else AuthType.REGISTER, false)
        }
        override fun parseResult(resultCode: Int, intent: Intent?): KeycloakToken? {
            // A cancelled result, a missing extra or an extra that is not a token all give null,
            // which the callback ignores.
            if (resultCode == Activity.RESULT_OK) {
                return intent?.getSerializableExtra(DigiAuthActivity.RESULT_TOKEN) as? KeycloakToken
            }
            return null
        }
    }) {
        it?.let { token ->
            app.onUserAuthenticated(token)
            onUserAuthenticated()
        }
    }
}
