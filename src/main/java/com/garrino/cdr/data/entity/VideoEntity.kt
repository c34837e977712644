/*
 * Gson model of one video: its snippet, its ID, and nullable live-streaming details.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class VideoEntity(
        @SerializedName("snippet") val snippetVideoEntity: SnippetVideoEntity,
        @SerializedName("id") val videoId: String,
        @SerializedName("liveStreamingDetails") val liveStreamingDetailsEntity: LiveStreamingDetailsEntity?)
