/*
 * Holds the snippet and status objects that Gson reads for a channel.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class ChannelEntity(
    @SerializedName("snippet")
    val snippet : SnippetChannelEntity,
    @SerializedName("status")
    val status: StatusChannelEntity)
