package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.news.ResponseNewsEntity
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The news feed, relative to the news base URL; the list comes under "data".
 */
interface IServiceNews {

    @GET("news")
    fun getNews(): Single<ResponseNewsEntity>
}
