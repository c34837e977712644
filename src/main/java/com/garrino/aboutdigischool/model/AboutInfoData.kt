/*
 * Root Gson model of the about response. Each hyphenated JSON key maps to a nullable field, so a
 * missing key yields null.
 */
package com.garrino.aboutdigischool.model

import com.google.gson.annotations.SerializedName

data class AboutInfoData(
        @SerializedName("top-screen")
        val topScreen: TopScreenInfoData?,
        @SerializedName("products-list")
        val productList: List<DigiProductData>?,
        @SerializedName("partners-list")
        val partnerList: List<DigiPartnerData>?
)
