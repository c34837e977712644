/*
 * Holds a remote message read by Gson: a display flag, an integer version, and an optional title
 * and text.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

data class RemoteMessageEntity(@SerializedName("notif_android")val shouldDisplayMessage : Boolean,
                               @SerializedName("message_version")val version : Int,
                               @SerializedName("update_title")val title : String?,
                               @SerializedName("update_text")val message : String?)
