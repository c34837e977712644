/*
 * Retrofit endpoint that GETs the constraints resource and parses it into a SituationEntity. It
 * sends a JSON content type, a platform header and a situation-version header.
 */
package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.SituationEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers

interface IServiceSituation {
    @Headers("Content-Type: application/json", "X-GarriNo-Platform:Android", "X-GarriNo-Situation-Version:v3")
    @GET("constraints")
    fun getSituation() : Single<SituationEntity>

}
