/*
 * Retrofit interface that posts one activity body to the time endpoint.
 */
package com.garrino.cdr.data.time

import retrofit2.http.Body
import retrofit2.http.POST

interface IServiceTime {

    @POST("time")
    suspend fun registerActivity(@Body body : RegisterActivityBody)
}
