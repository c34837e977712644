/*
 * Gson model of the about top screen: company picture and logo URLs plus two wording texts, all
 * nullable.
 */
package com.garrino.cdr.data.about.model

import com.google.gson.annotations.SerializedName

data class TopScreenInfoData(
    @SerializedName("company-picture") val companyPictureUrl: String?,
    @SerializedName("company-logo") val companyLogoUrl: String?,
    @SerializedName("wording-garrino") val companyDescription: String?,
    @SerializedName("wording-pass") val digiPassDescription: String?
)
