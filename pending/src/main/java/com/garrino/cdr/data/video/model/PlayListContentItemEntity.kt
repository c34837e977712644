/*
 * Wraps a playlist item's snippet, read from JSON key snippet.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName

class PlayListContentItemEntity(@SerializedName("snippet") val snippetPlaylistEntity: SnippetPlaylistEntity)
