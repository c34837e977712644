/*
 * Header content of the about response: company picture and logo URLs plus two description texts,
 * mapped from hyphenated JSON keys. Any absent key leaves its field null.
 */
package com.garrino.aboutdigischool.model

import com.google.gson.annotations.SerializedName

data class TopScreenInfoData(
        @SerializedName("company-picture")
        val companyPictureUrl: String?,
        @SerializedName("company-logo")
        val companyLogoUrl: String?,
        @SerializedName("wording-garrino")
        val companyDescription: String?,
        @SerializedName("wording-pass")
        val digiPassDescription: String?
)
