package com.garrino.reportmanager

import com.google.gson.annotations.SerializedName

/**
 * A reason a user can pick when reporting content, in the language asked for.
 */
data class ReportReason(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
