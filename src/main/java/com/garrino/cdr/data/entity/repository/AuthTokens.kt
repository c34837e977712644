package com.garrino.cdr.data.entity.repository

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.data.R
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

/**
 * The signed-in user's token as RxJava 2 Singles for the old Java repositories, which asked the old
 * sign-in library for it (getToken, refreshToken); the app's AuthManager answers. Each fails with
 * the not-signed-in message when there is no user, or when the refresh is refused.
 */
class AuthTokens(private val context: Context, private val authManager: AuthManager) {

    fun getToken(): Single<KeycloakToken> = Single.fromCallable {
        runBlocking { authManager.getToken() } ?: error(context.getString(R.string.error_not_authenticated))
    }

    fun refreshToken(): Single<KeycloakToken> = Single.fromCallable {
        runBlocking { authManager.refreshToken() } ?: error(context.getString(R.string.error_not_authenticated))
    }
}
