package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.PlaylistContentEntity
import com.garrino.cdr.data.entity.VideoListEntity
import com.garrino.cdr.data.entity.YoutubeApiKeyEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * This mixes a Single call with suspend calls: Retrofit runs suspend functions itself, but Single
 * needs an Rx call adapter.
 */
interface IServiceYoutube {

    /**
     * digiApiKey has a default, so callers usually pass nothing; it is sent as the X-API-KEY
     * header, not as a query parameter.
     */
    @GET("api-key")

    fun getYouTubeApiKey(@Header("X-API-KEY") digiApiKey: String = "API_KEY_PLACEHOLDER"): Single<YoutubeApiKeyEntity>

    ///// SUSPENDABLE SERVICES /////

    /**
     * List all the videos listed inside a particular playlist
     *
     * @param pageToken the token defining which "page" of videos to return
     * @return a [PlaylistContentEntity] containing the list of videos inside the playlist,
     * and the token for the next page if relevant
     */
    @GET("youtube/v3/playlistItems?playlistId=PLhUixbJMBJbJtjfuMiSUSSw3-D-2cF6yl&part=snippet,id&maxResults=50")
    suspend fun getPlaylistItems(@Query("pageToken") pageToken: String?) : PlaylistContentEntity

    /**
     * List available videos per their ID
     *
     * @param videoIdListString a list of video IDs separated by a comma.
     * @param part the parts of the video resource to return
     * @return a [VideoListEntity] compiling all relevant data about the list queried
     */
    @GET("youtube/v3/videos")
    suspend fun getVideo(
        @Query(value = "id", encoded = true) videoIdListString: String,
        @Query(value = "part", encoded = true) part: String = "snippet,liveStreamingDetails"
    ) : VideoListEntity
}
