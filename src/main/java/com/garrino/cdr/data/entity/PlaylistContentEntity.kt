/*
 * Holds a list of playlist items and a nullable nextPageToken, both filled by Gson.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class PlaylistContentEntity(
        @SerializedName("nextPageToken") val nextPageToken : String?,
        @SerializedName("items") val itemList : ArrayList<PlayListContentItemEntity>)
