/*
 * Retrieves the YouTube API key as a Single by delegating to the video repository, with no
 * arguments.
 */
package com.garrino.cdr.domain.channel.interactor

import com.garrino.cdr.domain.streamingvideo.repository.VideoRepository
import io.reactivex.rxjava3.core.Single

class GetYouTubeApiKey(private val videoRepository: VideoRepository) {
    fun buildUseCaseSingle(): Single<String> {
        return videoRepository.getYouTubeApiKey()
    }
}
