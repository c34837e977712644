/*
 * Gson model of a sector, an id and a label, each null when absent.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class SectorEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("label") var label: String? = null
}
