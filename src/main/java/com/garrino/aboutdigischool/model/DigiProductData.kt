/*
 * One entry of the products list: name, logo and description, plus optional android and web link
 * objects that each carry an image and a URL.
 */
package com.garrino.aboutdigischool.model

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
