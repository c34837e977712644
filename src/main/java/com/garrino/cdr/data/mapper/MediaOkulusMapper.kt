/*
 * Builds a MediaOkulus from a media record, copying its id and okulusId and classifying its MIME
 * type.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.domain.media.MediaOkulus
import com.garrino.learning.core.data.MediaDataBase

fun mediaOkulusMapper(mediaDataStore: MediaDataBase): MediaOkulus {
    return MediaOkulus(mediaDataStore.id,
        mediaDataStore.okulusId,
        getTypeFromString(mediaDataStore.mimeType))
}

private fun getTypeFromString(type: String): MediaOkulus.Type {
    // Substrings are checked in order, so "video/mp4" gives VIDEO; anything else, including an
    // empty type, is UNKNOWN.
    return when {
        type.contains("image/") -> MediaOkulus.Type.IMAGE
        type.contains("video/") -> MediaOkulus.Type.VIDEO
        type.contains("audio/") -> MediaOkulus.Type.AUDIO
        else -> MediaOkulus.Type.UNKNOWN
    }
}
