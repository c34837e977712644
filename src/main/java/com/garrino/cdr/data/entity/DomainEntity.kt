package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A professional domain of the situation constraints, with its sectors.
 */
class DomainEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("label") var name: String? = null
    @SerializedName("sectors") var sectorList: List<SectorEntity>? = null
}
