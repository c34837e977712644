/*
 * Gson model of the about payload: hyphenated JSON keys fill a nullable top screen, product list
 * and partner list.
 */
package com.garrino.cdr.data.about.model

import com.google.gson.annotations.SerializedName

data class AboutInfoData(
    @SerializedName("top-screen")
    val topScreen: TopScreenInfoData?,
    @SerializedName("products-list")
    val productList: List<DigiProductData>?,
    @SerializedName("partners-list")
    val partnerList: List<DigiPartnerData>?
)
