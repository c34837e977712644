package com.garrino.cdr.data.digipass.model

import com.google.gson.annotations.SerializedName

/**
 * One store link: name identifies the platform, link gives its address.
 */
data class PlatformLinkEntity(
    /**
     * name de la platform
     */
    @SerializedName("name") val name: String?,
    /**
     * link de l'app sur la plateform
     */
    @SerializedName("link") val link: String?
)
