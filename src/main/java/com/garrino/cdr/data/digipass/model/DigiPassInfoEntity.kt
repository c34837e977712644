/*
 * Gson model of the DigiPass info: five sections read from fixed JSON keys, each a
 * DigiPassSectionEntity carrying its own product list.
 */
package com.garrino.cdr.data.digipass.model

import com.google.gson.annotations.SerializedName

data class DigiPassInfoEntity(
    @SerializedName("education") val education: DigiPassSectionEntity,
    @SerializedName("orientation") val orientation: DigiPassSectionEntity,
    @SerializedName("code") val code: DigiPassSectionEntity,
    @SerializedName("languages") val languages: DigiPassSectionEntity,
    @SerializedName("prepa") val prepa: DigiPassSectionEntity
)
