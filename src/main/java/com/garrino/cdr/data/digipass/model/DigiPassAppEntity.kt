package com.garrino.cdr.data.digipass.model

import com.google.gson.annotations.SerializedName

/**
 * One app of a section; platforms is null when the key is missing.
 */
data class DigiPassAppEntity(
    /**
     * Image del'app
     */
    @SerializedName("image") val image: String?,
    @SerializedName("imageAltText") val imageAltText: String?,
    /**
     * Description de l'app
     */
    @SerializedName("description") val description: String?,

    /**
     * liens vers l'app sur les differentes plateformes
     */
    @SerializedName("platforms") val platforms: List<PlatformLinkEntity>?
)
