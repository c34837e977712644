/*
 * Maps JSON android_version and update_text into an integer and a string.
 */
package com.garrino.cdr.data.updateapp

import com.google.gson.annotations.SerializedName

data class UpdateAppEntity(
    @SerializedName("android_version") val androidVersion: Int,
    @SerializedName("update_text") val updateText: String
)
