/*
 * Sends register and reset-password requests to the account base URL from KeycloakConfig, through
 * a Retrofit service created on first use. Both requests carry the client name from the same
 * config. The reset request leaves the password empty.
 */
package com.garrino.api.auth.internal.service

import com.garrino.api.auth.internal.model.KeycloakConfig
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Account operations outside the token endpoint, on the account-base-url of keycloak.json. An
 * existing account makes register fail with HTTP 409.
 */
internal class AccountService(
    private val keycloakConfig: KeycloakConfig,
    isDebug: Boolean
) {

    /**
     * Lazy, so constructing the class does no network setup. The first register or resetPassword
     * call builds the Retrofit, with logging when isDebug is set.
     */
    private val service: IAccountService by lazy {
        retrofit(isDebug, keycloakConfig.accountBaseUrl).create(IAccountService::class.java)
    }

    suspend fun register(email: String, password: String) {
        service.register(AccountRequest(email, password, keycloakConfig.garrinoClient))
    }

    suspend fun resetPassword(email: String) {
        // The password is null here. Gson as created by GsonConverterFactory.create() leaves null
        // fields out, so the body has only email and client.
        service.resetPassword(AccountRequest(email, null, keycloakConfig.garrinoClient))
    }

    internal interface IAccountService {
        @POST("register")
        suspend fun register(@Body request: AccountRequest)

        @POST("reset-password")
        suspend fun resetPassword(@Body request: AccountRequest)
    }

    internal data class AccountRequest(
        @SerializedName("email") val email: String,
        @SerializedName("password") val password: String?,
        @SerializedName("client") val client: String
    )
}
