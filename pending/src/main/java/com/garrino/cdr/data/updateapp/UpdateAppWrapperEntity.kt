/*
 * Wraps the update entity under JSON key cdr, typed non-null.
 */
package com.garrino.cdr.data.updateapp

import com.google.gson.annotations.SerializedName

data class UpdateAppWrapperEntity(@SerializedName("cdr") val updateAppEntity: UpdateAppEntity)
