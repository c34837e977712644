/*
 * Fetches the about info over Retrofit as an RxJava Single, which Gson decodes into the model
 * classes. The Retrofit interface is built lazily on the first getAboutInfo call and reused after
 * that. With isDebug set, each request is also logged as a curl command and with full bodies.
 */
package com.garrino.aboutdigischool

import com.garrino.aboutdigischool.model.AboutInfoData
import com.garrino.cdr.utils.serverUrl
import com.moczul.ok2curl.CurlInterceptor
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val URL_ABOUT = "https://about-content.example/ApplicationsMobiles/Apropos/"

class AboutService(private val isDebug: Boolean) {
	/**
	 * Built only on first access, so the OkHttp client and its interceptors are created once per
	 * AboutService instance.
	 */
	private val service: IServiceAbout by lazy { createClient().create(IServiceAbout::class.java) }

	private fun createClient(): Retrofit {
		val builder = OkHttpClient.Builder()
		if (isDebug) {
			builder.addInterceptor(CurlInterceptor(Ok2CurlLogger))
			val interceptor = HttpLoggingInterceptor()
			interceptor.level = HttpLoggingInterceptor.Level.BODY
			builder.addInterceptor(interceptor)
		}

		return Retrofit.Builder().baseUrl(serverUrl(URL_ABOUT)).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(builder.build()).build()
	}

	fun getAboutInfo(): Single<AboutInfoData> {
		return service.getAboutInfo()
	}
}
