/*
 * Gson model of a school level: id, label and the diplomas under "diplomas"; absent keys stay
 * null.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class LevelEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("label") var label: String? = null
    @SerializedName("diplomas") var diplomaList: List<DiplomaEntity>? = null
}
