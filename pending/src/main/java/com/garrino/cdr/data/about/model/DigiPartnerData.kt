/*
 * Gson model of one partner entry, with a nullable name and description read from hyphenated keys.
 */
package com.garrino.cdr.data.about.model

import com.google.gson.annotations.SerializedName

data class DigiPartnerData(
    @SerializedName("partner-name") val partnerName: String?,
    @SerializedName("partner-description") val partnerDescription: String?
)
