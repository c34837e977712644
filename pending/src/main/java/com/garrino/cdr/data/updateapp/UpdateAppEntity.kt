package com.garrino.cdr.data.updateapp

import gm.c_2

/**
 * Both fields are declared non-null, unlike the texts in RemoteMessageEntity.
 */
data class UpdateAppEntity(
    @c_2("android_version") val androidVersion: Int,
    @c_2("update_text") val updateText: String
)
