/*
 * Gson model of one product entry: a nullable name, logo and description, plus Android and web
 * links, each a DigiProductLinkData.
 */
package com.garrino.cdr.data.about.model

import com.google.gson.annotations.SerializedName

data class DigiProductData(
    @SerializedName("product-name")
    val productName: String?,
    @SerializedName("product-logo")
    val productLogo: String?,
    @SerializedName("product-description")
    val productDescription: String?,
    @SerializedName("android")
    val androidLink: DigiProductLinkData?,
    @SerializedName("web")
    val webLink: DigiProductLinkData?
)
