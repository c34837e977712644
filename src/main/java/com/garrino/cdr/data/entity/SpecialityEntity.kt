package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Equal when id and label are, so a diploma's speciality list can drop its repeats.
 */
data class SpecialityEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("label") val label: String? = null
)
