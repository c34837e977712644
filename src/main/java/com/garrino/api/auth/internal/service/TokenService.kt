/*
 * Stores Keycloak access and refresh tokens in a private SharedPreferences file and hands them out
 * as KeycloakToken objects. signIn and refreshToken call the lazily built remote service, and both
 * pass the response through verifyAndSaveToken, which stores tokens only when the access token
 * passes KeycloakToken.verify. getToken reads the stored access token and returns it while
 * unexpired; otherwise it either refreshes or clears everything through logOut. No token is cached
 * in a field: each property read and write goes straight to the preference file.
 */
package com.garrino.api.auth.internal.service

import android.content.Context
import com.garrino.api.auth.internal.model.KeycloakConfig
import com.garrino.api.auth.internal.model.TokenResponse
import com.garrino.api.auth.model.AuthException
import com.garrino.api.auth.model.KeycloakToken
import retrofit2.HttpException

internal class TokenService(
    private val context: Context,
    private val keycloakConfig: KeycloakConfig,
    isDebug: Boolean,
) {

    /**
     * The network client is built on first use, so callers that only read stored tokens never
     * create it.
     */
    private val service: ITokenService by lazy { TokenServiceService(isDebug, keycloakConfig) }

    /**
     * Writes use apply(), which commits in the background, and putString with null removes the
     * key.
     */
    private var accessToken: String?
        get() = context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null)
        private set(value) = context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE).edit().putString(KEY_ACCESS_TOKEN, value).apply()

    private var refreshToken: String?
        get() = context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE).getString(KEY_REFRESH_TOKEN, null)
        private set(value) = context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE).edit().putString(KEY_REFRESH_TOKEN, value).apply()

    /**
     * Reads 0 when no date is stored, as after logOut or before the first sign-in.
     */
    val refreshTokenExpirationDate: Long
        get() = context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE).getLong(KEY_REFRESH_TOKEN_EXPIRATION_DATE, 0)

    suspend fun signIn(username: String, password: String): KeycloakToken {
        val res = service.getToken(username, password, keycloakConfig.resource)

        // If the access token fails verification, nothing is stored and the caller gets
        // AuthException.
        return verifyAndSaveToken(res) ?: throw AuthException("Invalid token")
    }

    suspend fun getToken(refreshIfExpired: Boolean): KeycloakToken? {
        // The token was verified when it was saved, so only expiry is checked here.
        val accessToken = accessToken ?: return null

        val keycloakToken = KeycloakToken(accessToken)

        if (!keycloakToken.isExpired()) {
            return keycloakToken
        }

        return if (refreshIfExpired) {
            refreshToken()
        } else {
            logOut()
            null
        }
    }

    suspend fun refreshToken(): KeycloakToken? {
        // Without a stored refresh token there is nothing to exchange, so no network call is made.
        val refreshToken = refreshToken ?: return null

        return try {
            val res = service.refreshToken(refreshToken, keycloakConfig.resource)

            // A token that fails verification yields null but leaves the previously stored tokens
            // in place.
            verifyAndSaveToken(res)
        } catch (httpException: HttpException) {
            logOut()
            null
        }
    }

    fun logOut() {
        accessToken = null
        refreshToken = null
        // Removing the key makes refreshTokenExpirationDate read 0.
        setRefreshTokenExpirationDate(null)
    }

    private fun verifyAndSaveToken(token: TokenResponse): KeycloakToken? {
        val accessToken = KeycloakToken(token.accessToken)
        if (!accessToken.verify(keycloakConfig)) {
            return null
        }

        this.accessToken = token.accessToken
        this.refreshToken = token.refreshToken
        // The expiry is based on the token's iat claim, not the device clock: iat 1,700,000,000 s
        // with a duration of 1800 s stores 1,700,001,800,000 ms.
        setRefreshTokenExpirationDate(accessToken.issuedAtMs() + (token.refreshTokenDurationSeconds * 1000L))
        return accessToken
    }

    private fun setRefreshTokenExpirationDate(value: Long?) {
        if (value == null) {
            context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_REFRESH_TOKEN_EXPIRATION_DATE)
                .apply()
        } else {
            context.getSharedPreferences(TOKEN_SHARED_PREF, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_REFRESH_TOKEN_EXPIRATION_DATE, value)
                .apply()
        }
    }

    private companion object {
        const val TOKEN_SHARED_PREF = "TKN_SHARED_PREF"
        const val KEY_ACCESS_TOKEN = "ACC_TKN"
        const val KEY_REFRESH_TOKEN = "REF_TKN"
        const val KEY_REFRESH_TOKEN_EXPIRATION_DATE = "REF_TKN_EXPIRATION_DATE"
    }
}
