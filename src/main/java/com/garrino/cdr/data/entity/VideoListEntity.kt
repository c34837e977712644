/*
 * Gson model of a video list response holding its items.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class VideoListEntity(
        @SerializedName("items") val items: List<VideoEntity>)
