/*
 * Wraps one playlist item's snippet, which Gson reads from the snippet key.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName

class PlayListContentItemEntity(
        @SerializedName("snippet") val snippetPlaylistEntity : SnippetPlaylistEntity) {
}
