/*
 * Retrofit endpoint that fetches a JSON file into a RemoteMessageWrapperEntity as an RxJava
 * Single.
 */
package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.RemoteMessageWrapperEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface IServiceRemoteMessage {
    @GET("urgent_push_notification.json")
    fun getRemoteMessage() : Single<RemoteMessageWrapperEntity>
}
