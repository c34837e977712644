package com.garrino.cdr.data.video.model

import gm.c_2

/**
 * liveStreamingDetailsEntity is nullable, so check it before reading a start date.
 */
class VideoEntity(@c_2("snippet") val snippetVideoEntity: SnippetVideoEntity,
                  @c_2("id") val videoId: String,
                  @c_2("liveStreamingDetails") val liveStreamingDetailsEntity: LiveStreamingDetailsEntity?)
