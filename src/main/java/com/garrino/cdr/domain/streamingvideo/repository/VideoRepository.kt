/*
 * Video data source with a suspend call for live videos and a Single for the YouTube API key.
 */
package com.garrino.cdr.domain.streamingvideo.repository

import com.garrino.cdr.domain.streamingvideo.LiveVideo
import io.reactivex.rxjava3.core.Single

interface VideoRepository {

    suspend fun getLiveVideoList(): List<LiveVideo>

    fun getYouTubeApiKey(): Single<String>

}
