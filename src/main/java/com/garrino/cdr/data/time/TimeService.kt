/*
 * Sends one activity per call to the time server through Retrofit. Each registerActivity call
 * stores the token, then builds a fresh OkHttp client and a new Retrofit instance using Gson. The
 * client gets an AuthHeaderProvider interceptor when a token is present. The base URL passes
 * through serverUrl before use.
 */
package com.garrino.cdr.data.time

import com.garrino.cdr.data.source.AuthHeaderProvider
import com.garrino.cdr.utils.serverUrl
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TimeService {
    object Connexion {
        const val BASE_URL = "https://time.service.example/"
    }

    private var currentToken: String? = null

    /**
     * The token must be stored before client() runs, since client() reads currentToken to add the
     * auth interceptor.
     */
    private fun getService(token: String): IServiceTime {
        currentToken = token
        return client().create(IServiceTime::class.java)
    }

    private fun client(): Retrofit {
        val httpClient = OkHttpClient.Builder()
        currentToken?.let {
            httpClient.addInterceptor(
                AuthHeaderProvider(
                    it
                )
            )
        }
        return Retrofit.Builder()
            .baseUrl(serverUrl(Connexion.BASE_URL))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(httpClient.build())
            .build()
    }

    suspend fun registerActivity(
        token: String,
        activityBody: RegisterActivityBody
    ) {
        getService(token).registerActivity(activityBody)
    }

}
