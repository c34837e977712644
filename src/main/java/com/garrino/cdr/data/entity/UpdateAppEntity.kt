/*
 * Gson model of update info: an Android version number and its text.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class UpdateAppEntity(
        @SerializedName("android_version") val androidVersion: Int,
        @SerializedName("update_text") val updateText: String)
