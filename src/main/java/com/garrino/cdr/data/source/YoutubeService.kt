/*
 * Fetches videos from a Retrofit service and exposes them as an API-key lookup and a live-video
 * list. The list path first walks every page of a playlist to collect video ids, then queries
 * those ids in batches and keeps only upcoming or live entries. Both paths share one lazily built
 * service client.
 */
package com.garrino.cdr.data.source

import android.content.Context
import com.garrino.cdr.data.entity.VideoEntity
import com.garrino.cdr.data.entity.YoutubeApiKeyEntity
import com.garrino.cdr.data.service.IServiceYoutube
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class YoutubeService(val context: Context) {

    /**
     * Built once, on first use by either public method, and then reused by every request from this
     * instance.
     */
    private val service: IServiceYoutube by lazy {
        val client = OkHttpClient.Builder().apply {
            addInterceptor(ChuckInterceptor(context))
        }.build()

        Retrofit.Builder()
            .baseUrl(serverUrl("https://videos.garrino.io/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(client)
            .build()
            .create(IServiceYoutube::class.java)
    }

    /**
     * The Single is passed through without scheduling, so the caller chooses the threads it
     * subscribes and observes on.
     */
    fun getYouTubeApiKey(): Single<YoutubeApiKeyEntity> {
        return service.getYouTubeApiKey()
    }

    /**
     * Both steps run on the IO dispatcher. Every id is collected before any detail request is
     * made.
     */
    suspend fun getNextVideoList(): List<VideoEntity> = withContext(Dispatchers.IO) {
        val videoIdList = getVideoIdList()
        getLiveVideoDetails(videoIdList)
    }

    // Follows the playlist's page tokens recursively until the last page
    private suspend fun getVideoIdList(pageToken: String? = null): List<String> {
        val playlistResponse = service.getPlaylistItems(pageToken)
        val playlistIdList = playlistResponse.itemList.map { it.snippetPlaylistEntity.resourceIdEntity.videoId }
        // A null or blank token ends the recursion, so each further page adds one nested call.
        if (playlistResponse.nextPageToken.isNullOrBlank()) {
            return playlistIdList
        }
        val fullIdList = playlistIdList.toMutableList()
        fullIdList.addAll(getVideoIdList(playlistResponse.nextPageToken))
        return fullIdList
    }

    // Keeps only upcoming or live videos that have a scheduled start time, querying 50 ids at a time
    private suspend fun getLiveVideoDetails(videoIdList: List<String>): List<VideoEntity> {
        // An empty id list returns without making any request.
        if (videoIdList.isEmpty()) return listOf()
        val result = mutableListOf<VideoEntity>()

        // For 120 ids, this makes three requests of 50, 50 and 20 ids, and their results are
        // appended in that order.
        videoIdList.chunked(50).forEach { idList ->
            val videoList = service.getVideo(idList.joinToString(",")).items.filter { video ->
                (video.snippetVideoEntity.liveBroadcastContent == "upcoming" || video.snippetVideoEntity.liveBroadcastContent == "live") && video.liveStreamingDetailsEntity?.getScheduledStartTime() != null
            }
            // A video with no live-streaming details is filtered out, because the safe call yields
            // null.
            result.addAll(videoList)
        }
        return result
    }
}
