/*
 * Wraps an optional remote message under the JSON key cdr.
 */
package com.garrino.cdr.data.remotemessage

import com.google.gson.annotations.SerializedName

data class RemoteMessageWrapperEntity (
        @SerializedName("cdr") val remoteMessage: RemoteMessageEntity?
)
