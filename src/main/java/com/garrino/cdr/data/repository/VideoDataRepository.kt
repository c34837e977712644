package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.cdr.data.mapper.liveVideoListMapper
import com.garrino.cdr.data.source.YoutubeService
import com.garrino.cdr.domain.streamingvideo.LiveVideo
import com.garrino.cdr.domain.streamingvideo.repository.VideoRepository
import io.reactivex.rxjava3.core.Single

/**
 * Implementation of [VideoRepository]
 *
 * @property context the context used by the [YoutubeService]
 */
class VideoDataRepository(val context: Context) : VideoRepository {

    /**
     * Built once per repository, so both calls share one YoutubeService.
     */
    private val youtubeService: YoutubeService = YoutubeService(context)

    /**
     * Contacts the [youtubeService] to fetch the updated video list
     * @return the mapped list of [LiveVideo]
     */
    override suspend fun getLiveVideoList(): List<LiveVideo> {
        // Data entities are mapped to domain LiveVideo objects here, so callers never see them.
        return liveVideoListMapper(youtubeService.getNextVideoList())
    }

    /**
     * @return a [Single] containing the API key as [String]
     *
     * @see [YoutubeService.getYouTubeApiKey]
     */
    override fun getYouTubeApiKey(): Single<String> {
        // Only the key string leaves this layer; map drops the entity wrapper.
        return youtubeService.getYouTubeApiKey().map { it.key }
    }
}
