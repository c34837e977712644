/*
 * Turns video API entities into LiveVideo items, keeping only those with live streaming details
 * that have a scheduled start time. The title, thumbnail url and broadcast status come from each
 * entity's snippet.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.entity.VideoEntity
import com.garrino.cdr.domain.streamingvideo.LiveVideo

fun liveVideoListMapper(videoEntityList: List<VideoEntity>): List<LiveVideo> {
    val result = arrayListOf<LiveVideo>()
    // Entities without details or without a scheduled start are skipped, so the result can be
    // shorter than the input; the order is kept.
    videoEntityList.forEach { videoEntity ->
        var liveVideo: LiveVideo? = null
        videoEntity.liveStreamingDetailsEntity?.let { details ->
            details.getScheduledStartTime()?.let {
                liveVideo = LiveVideo(
                    videoEntity.snippetVideoEntity.title,
                    getStatusFromString(videoEntity.snippetVideoEntity.liveBroadcastContent),
                    videoEntity.snippetVideoEntity.thumbnailsEntity.resourceEntity.url,
                    videoEntity.videoId,
                    it
                )
            }
        }
        liveVideo?.let { result.add(it) }
    }
    return result
}

private fun getStatusFromString(status: String): LiveVideo.Status {
    // The match is exact and case-sensitive, so any unrecognized value, such as "LIVE", becomes
    // NONE.
    return when (status) {
        "live" -> LiveVideo.Status.LIVE
        "upcoming" -> LiveVideo.Status.UP_COMING
        "none" -> LiveVideo.Status.NONE
        else -> LiveVideo.Status.NONE
    }
}
