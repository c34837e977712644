/*
 * Maps a token endpoint's JSON reply. The refresh lifetime is a duration in seconds, not an expiry
 * time.
 */
package com.garrino.api.auth.internal.model

import com.google.gson.annotations.SerializedName

internal data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("refresh_expires_in") val refreshTokenDurationSeconds: Int
)
