/*
 * Request body for the time endpoint: Gson writes each property under its annotated JSON key, and
 * learningProduct defaults to a fixed product name unless the caller passes one.
 */
package com.garrino.cdr.data.time

import com.google.gson.annotations.SerializedName

data class RegisterActivityBody(
    @SerializedName("userID") val userId: String,
    @SerializedName("learningCategorie") val learningCategoryId: String?,
    @SerializedName("learningType") val activityType: TimeActivityType?,
    @SerializedName("learningID") val learningId: Int?,
    @SerializedName("startTimestamp") val startTimestampInSeconds: Long,
    @SerializedName("endTimestamp") val endTimestampInSeconds: Long,
    @SerializedName("learningProduct")
    val appName: String = "toeic"
)
