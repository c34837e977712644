package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Answer of the video service's api-key endpoint.
 */
class YoutubeApiKeyEntity(@SerializedName("key") val key: String)
