package com.garrino.cdr.data.digipass.model

import com.google.gson.annotations.SerializedName

/**
 * titleImage and title are the only non-null strings; title carries the image title's text for
 * accessibility.
 */
data class DigiPassSectionEntity(
    /**
     * l'image de la section
     */
    @SerializedName("image") val image: String?,
    /**
     * le titre sous forme d'image
     */
    @SerializedName("titleImage") val titleImage: String,

    /**
     * le titre, cas accessibilité
     */
    @SerializedName("title") val title: String,
    /**
     * subtitle (description courte )
     */
    @SerializedName("subtitle") val subtitle: String?,
    /**
     * Description de la partie
     */
    @SerializedName("description") val description: String?,
    /**
     * les applications de la partie
     */
    @SerializedName("products") val products: List<DigiPassAppEntity>?
)
