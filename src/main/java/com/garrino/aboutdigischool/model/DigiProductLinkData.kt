/*
 * Image and URL pair that DigiProductData reads from both its android and web keys.
 */
package com.garrino.aboutdigischool.model

import com.google.gson.annotations.SerializedName

data class DigiProductLinkData(
        @SerializedName("image")
        val image: String?,
        @SerializedName("url")
        val url: String?
)
