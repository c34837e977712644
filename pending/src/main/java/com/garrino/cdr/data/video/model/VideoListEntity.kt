/*
 * Gson fills this list of videos from the response's JSON "items" array.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class VideoListEntity(@SerializedName("items") val items: List<VideoEntity>)
