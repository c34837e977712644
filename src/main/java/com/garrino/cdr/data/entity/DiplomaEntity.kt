/*
 * Gson model of a diploma: id, label and the specialities under the "specialities" key; each stays
 * null when absent.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class DiplomaEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("label") var label: String? = null
    @SerializedName("specialities") var specialityEntity: List<SpecialityEntity>? = null
}
