/*
 * Retrofit calls that read, partly update and delete the current user's profile on the me
 * resource, each with the same JSON and platform headers. None of them adds authorization, so the
 * client that builds this interface must add it.
 */
package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.UserProfileEntity
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH

/***
 * Interface to request /users service
 *
 */
interface IServiceUserProfile {
    @Headers("Content-Type: application/json", "X-GarriNo-Platform:Android", "X-GarriNo-Situation-Version:v3")
    @GET("me")
    fun getUser() : Single<UserProfileEntity>

    @Headers("Content-Type: application/json", "X-GarriNo-Platform:Android", "X-GarriNo-Situation-Version:v3")
    @PATCH("me")
    fun setUser(@Body userEntity: UserProfileEntity) : Single<UserProfileEntity>

    /**
     * Returns the raw body, since no profile is parsed back after the deletion.
     */
    @Headers("Content-Type: application/json", "X-GarriNo-Platform:Android", "X-GarriNo-Situation-Version:v3")
    @DELETE("me")
    fun removeUser() : Single<ResponseBody>
}
