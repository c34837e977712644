package com.garrino.api.auth.internal.service

import com.garrino.api.auth.internal.model.TokenResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The realm's OpenID Connect token endpoint: a password grant signs in, a refresh_token grant
 * renews the session. A refused grant ends in a retrofit2.HttpException.
 */
internal interface ITokenService {

    @FormUrlEncoded
    @POST("token")
    suspend fun getToken(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String = "password"
    ): TokenResponse

    @FormUrlEncoded
    @POST("token")
    suspend fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): TokenResponse
}
