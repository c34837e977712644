/*
 * Fetches the situation constraints through Retrofit, with Gson parsing and RxJava 3 Singles. On
 * every call, getConstraints builds a fresh OkHttp client and Retrofit instance via getService and
 * client, adding the Chuck interceptor to record traffic.
 */
package com.garrino.cdr.data.source

import android.content.Context
import android.util.Log
import com.garrino.cdr.data.entity.SituationEntity
import com.garrino.cdr.data.service.IServiceSituation
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class ConstrainedService(val context: Context) {

    private fun getService(): IServiceSituation {
        return client().create(IServiceSituation::class.java)
    }

    private fun client(): Retrofit {
        val logHttpClient = OkHttpClient.Builder()
            .addInterceptor(ChuckInterceptor(context))


        // The base address passes through serverUrl before it is used.
        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl("https://api.service.example/situation/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(logHttpClient.build())
            .build()

        return retrofit

    }

    private fun logOkHttp(s: String) {
        Log.v("Ok2Curl", s)

    }

    /**
     * Both the request and its result run on the IO scheduler, so callers must move to the main
     * thread before touching views.
     */
    fun getConstraints() : Single<SituationEntity> {
        return getService().getSituation()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
