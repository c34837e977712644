package com.garrino.api.auth

import android.content.Context
import com.garrino.api.auth.internal.model.KeycloakConfig
import com.garrino.api.auth.internal.service.AccountService
import com.garrino.api.auth.internal.service.TokenService
import com.garrino.api.auth.model.AuthException
import com.garrino.api.auth.model.KeycloakToken
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Manages authentication with the backend.
 */
class AuthManager(
    private val context: Context,
    private val debug: Boolean
) {

    fun isDebug() = debug
    
    /**
     * The asset file is read on first use, not at construction, and one config is shared by both
     * services.
     */
    private val keycloakConfig by lazy { KeycloakConfig.createFromAssetFile(context) }
    private val tokenService by lazy { TokenService(context, keycloakConfig, debug) }
    private val accountService by lazy { AccountService(keycloakConfig, debug) }
    
    /**
     * Returns whether the user is connected.
     * @return whether the user is connected
     */
    fun isConnected(): Boolean {
        // The connection state follows the refresh token's expiry, not the access token's. The
        // expiry must be in epoch milliseconds for this comparison to hold.
        return (tokenService.refreshTokenExpirationDate > System.currentTimeMillis())
    }
    
    /**
     * Returns a token, asynchronously, for the current user
     * @param refreshIfExpired set to true if it should refresh the token if it is expired.
     * @return a JWT access token to use with the HTTP Authorization header
     */
    suspend fun getToken(refreshIfExpired: Boolean = true): KeycloakToken? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because a refresh may make a blocking network call.
        tokenService.getToken(refreshIfExpired)
    }
    
    /**
     * Refresh the current token
     * @return a JWT access token to use with the HTTP Authorization header
     */
    suspend fun refreshToken(): KeycloakToken? = withContext(Dispatchers.IO) {
        tokenService.refreshToken()
    }
    
    /**
     * Register and then try to sign-in (login) with the new credentials
     * @param email the email to register
     * @param password the new password
     * @return a JWT access token to use with the HTTP Authorization header
     * @throws AuthException if the account already exists. You can display the [AuthException.message] to the user.
     */
    suspend fun register(email: String, password: String): KeycloakToken {
        return withContext(Dispatchers.IO) {
            try {
                accountService.register(email, password)
                
                // signIn converts its own HTTP errors to AuthException, so the 409 check below
                // only ever sees errors from the register call.
                signIn(email, password)
            } catch (e: HttpException) {
                if (e.code() == 409) {//If error 409 (Conflict) : account already exist
                    throw AuthException(context.getString(R.string.digi_auth_error_account_exists))
                }
                
                //Throw other error types
                throw e
            }
        }
    }
    
    /**
     * Sign in with the given credentials.
     * @return a JWT access token to use with the HTTP Authorization header
     * @throws AuthException if the sign-in fails. You can display the [AuthException.message] to the user.
     */
    suspend fun signIn(email: String, password: String): KeycloakToken {
        return withContext(Dispatchers.IO) {
            try {
                tokenService.signIn(email, password)
            } catch (e: HttpException) {
                val exceptionMsg = if (e.code() == 401) {//If error 401 (Unauthorized) : credentials are wrong
                    context.getString(R.string.digi_auth_error_credentials)
                } else {
                    try {
                        // Reading the error body consumes it. A body that is not JSON makes
                        // JSONObject throw, which falls through to the catch below.
                        val jsonObject = e.response()?.errorBody()?.charStream()?.readText()?.let { JSONObject(it) }
                        val errorDescription = jsonObject?.takeIf { it.has("error_description") }?.getString("error_description")
                        
                        // Without an error_description field, use the HTTP status message instead.
                        errorDescription ?: e.message()
                    } catch (ex: Exception) {
                        // e.message can be null. That case is covered by the generic message when
                        // the exception is thrown.
                        e.message
                    }
                }
                
                throw AuthException(exceptionMsg ?: context.getString(R.string.digi_auth_generic_error))
            }
        }
        
    }
    
    /**
     * Send a reset password email.
     * @param email the email
     */
    suspend fun resetPassword(email: String) {
        return withContext(Dispatchers.IO) {
            accountService.resetPassword(email)
        }
    }
    
    /**
     * Disconnect the user
     */
    fun logOut() {
        tokenService.logOut()
    }
    
}
