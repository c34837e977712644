package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A user status (student, job seeker...) of the situation constraints, with its school levels.
 */
class StatusEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("levels") var levelList: List<LevelEntity>? = null
}
