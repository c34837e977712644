/*
 * Holds the video id that a playlist item's snippet points to.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class ResourceIdEntity(@SerializedName("videoId") val videoId: String)
