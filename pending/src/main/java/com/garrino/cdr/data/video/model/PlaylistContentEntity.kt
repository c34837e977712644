/*
 * Maps playlist items and a nullable nextPageToken from JSON; items is declared non-null.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PlaylistContentEntity(@SerializedName("nextPageToken") val nextPageToken: String?,
                            @SerializedName("items") val itemList: ArrayList<PlayListContentItemEntity>)
