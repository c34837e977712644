/*
 * Creates the realm's token client, and the shared Retrofit factory that both this client and
 * AccountService use.
 */
package com.garrino.api.auth.internal.service

import com.garrino.api.auth.internal.model.KeycloakConfig
import com.garrino.cdr.utils.serverUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit ITokenService of the realm: <auth-server-url>/realms/<realm>/protocol/openid-connect/.
 */
internal class TokenServiceService(isDebug: Boolean, keycloakConfig: KeycloakConfig) : ITokenService by
    retrofit(isDebug, "${keycloakConfig.authServerUrl}/realms/${keycloakConfig.realm}/protocol/openid-connect/")
        .create(ITokenService::class.java)

/**
 * Shared by the token and account services; debug builds log every request and response.
 */
internal fun retrofit(isDebug: Boolean, baseUrl: String): Retrofit {
    /**
     * A new OkHttpClient is built on each call, so the token and account services do not share a
     * connection pool.
     */
    val client = OkHttpClient.Builder()
    if (isDebug) {
        client.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
    }
    /**
     * No call adapter is added, because the interfaces use suspend functions, which Retrofit
     * handles itself. The base URL passes through serverUrl and must end with "/", as the token
     * URL does, for "token" to resolve under openid-connect/.
     */
    return Retrofit.Builder()
        .baseUrl(serverUrl(baseUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client.build())
        .build()
}
