package com.garrino.cdr.data.video.model

import gm.c_2

/**
 * Each item exposes only its snippet, which leads to a video id.
 */
class PlayListContentItemEntity(@c_2("snippet") val snippetPlaylistEntity: SnippetPlaylistEntity)
