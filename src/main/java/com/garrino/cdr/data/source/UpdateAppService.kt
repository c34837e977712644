/*
 * Fetches the forced-update file through a Retrofit client with Gson parsing, the RxJava 3 adapter
 * and the Chuck interceptor, and builds a new client for each getUpdateApp call.
 */
package com.garrino.cdr.data.source

import android.content.Context
import android.util.Log
import com.garrino.cdr.data.entity.UpdateAppWrapperEntity
import com.garrino.cdr.data.service.IServiceUpdateApp
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class UpdateAppService(val context: Context) {

    private fun getService(): IServiceUpdateApp {
        return client().create(IServiceUpdateApp::class.java)
    }

    /**
     * A new OkHttp builder per call means no connection pool is shared between requests.
     */
    private fun client(): Retrofit {
        val logHttpClient = OkHttpClient.Builder()
            .addInterceptor(ChuckInterceptor(context))


        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl("https://storage.example/apps/forced-update/"))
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
     * No scheduler is set here, so the call runs on whichever thread subscribes, and callers
     * choose it.
     */
    fun getUpdateApp() : Single<UpdateAppWrapperEntity> {
        return getService().getUpdateApp()
    }
}
