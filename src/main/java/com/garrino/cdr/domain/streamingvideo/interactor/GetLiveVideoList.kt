/*
 * Fetches live videos in a suspend call and returns them with the earliest scheduled start first.
 */
package com.garrino.cdr.domain.streamingvideo.interactor

import com.garrino.cdr.domain.streamingvideo.LiveVideo
import com.garrino.cdr.domain.streamingvideo.repository.VideoRepository

class GetLiveVideoList(private val videoRepository: VideoRepository) {

    suspend fun execute(): List<LiveVideo> {
        val liveVideoList: List<LiveVideo> = videoRepository.getLiveVideoList()
        // sortedBy builds a new list, and videos with equal start times keep their fetched order.
        return liveVideoList.sortedBy { it.scheduleStartTime }
    }

}
