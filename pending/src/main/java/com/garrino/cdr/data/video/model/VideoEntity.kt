/*
 * Maps a video's snippet, id and liveStreamingDetails from JSON; only the last is nullable.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class VideoEntity(@SerializedName("snippet") val snippetVideoEntity: SnippetVideoEntity,
                  @SerializedName("id") val videoId: String,
                  @SerializedName("liveStreamingDetails") val liveStreamingDetailsEntity: LiveStreamingDetailsEntity?)
