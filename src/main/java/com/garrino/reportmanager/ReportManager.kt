/*
 * Fetches the reasons a user may choose from and sends content reports, through a Retrofit client
 * built on first use. Both public calls return Rx types that do nothing until subscribed. Each
 * subscribes on the IO scheduler, so the request leaves the caller's thread, and results arrive
 * there unless the caller adds observeOn.
 */
package com.garrino.reportmanager

import com.garrino.cdr.utils.serverUrl
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Client of the content-report API: the reasons a user can give, and the reports themselves.
 */
class ReportManager(apiUrl: ApiUrl, isDebug: Boolean) {

    /**
     * PROD is the only entry; its url goes through serverUrl before it becomes the Retrofit base
     * url.
     */
    enum class ApiUrl(val url: String) {
        PROD("https://report.service.example/api/v1/")
    }

    private interface IServiceReport {
        @GET("reasons")
        fun getReasonList(@Query("lang") language: String): Single<List<ReportReason>>

        @POST("reports")
        fun reportContent(@Body report: Report): Completable
    }

    /**
     * Built lazily, so constructing a ReportManager does no network setup. With isDebug set, full
     * request and response bodies are logged.
     */
    private val service: IServiceReport by lazy {
        val client = OkHttpClient.Builder()
        if (isDebug) {
            client.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
        Retrofit.Builder()
            .baseUrl(serverUrl(apiUrl.url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(client.build())
            .build()
            .create(IServiceReport::class.java)
    }

    fun getReasonList(language: String): Single<List<ReportReason>> =
        service.getReasonList(language).subscribeOn(Schedulers.io())

    fun reportContent(report: Report): Completable =
        service.reportContent(report).subscribeOn(Schedulers.io())
}
