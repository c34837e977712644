/*
 * Gson model pairing an image with a URL for one link.
 */
package com.garrino.cdr.data.about.model

import com.google.gson.annotations.SerializedName

data class DigiProductLinkData(
    @SerializedName("image") val image: String?,
    @SerializedName("url") val url: String?
)
