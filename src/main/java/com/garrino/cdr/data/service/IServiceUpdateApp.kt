/*
 * Retrofit endpoint that fetches the forced-update JSON file as an UpdateAppWrapperEntity Single.
 */
package com.garrino.cdr.data.service

import com.garrino.cdr.data.entity.UpdateAppWrapperEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface IServiceUpdateApp {
    @GET("mise_a_jour_forcee.json")
    fun getUpdateApp() : Single<UpdateAppWrapperEntity>
}
