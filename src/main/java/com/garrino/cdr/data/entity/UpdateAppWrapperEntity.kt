/*
 * Gson wrapper that reads the update info stored under the cdr key.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class UpdateAppWrapperEntity(
        @SerializedName("cdr") val updateAppEntity: UpdateAppEntity)
