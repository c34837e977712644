/*
 * Wraps the news endpoint in a Retrofit service that is built once in the constructor. Its OkHttp
 * client carries only the Chuck inspection interceptor, and its getNews call is passed straight
 * through as a Single.
 */
package com.garrino.cdr.data.entity.repository.datasource.news;

import android.content.Context;
import android.util.Log;

import com.garrino.cdr.data.entity.news.ResponseNewsEntity;
import com.garrino.cdr.data.service.IServiceNews;
import com.garrino.cdr.utils.ServerUrl;
import com.readystatesoftware.chuck.ChuckInterceptor;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceNews {

    private final static String URL = "https://api-news.example/access/user/";

    private final IServiceNews serviceNews;

    public ServiceNews(Context context) {
        this.serviceNews = getService(context).create(IServiceNews.class);
    }

    private Retrofit getService(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new ChuckInterceptor(context));

        // The base URL goes through ServerUrl.serverUrl before use; JSON bodies are mapped by
        // Gson, and calls are returned as RxJava 2 types.
        return new Retrofit.Builder().baseUrl(ServerUrl.serverUrl(URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    private static void logCurlMessage(final String message) {
        Log.v("Ok2Curl", message);
    }

    public Single<ResponseNewsEntity> getNews() {
        // No scheduler is applied here, so the caller decides which threads the request runs and
        // is observed on.
        return this.serviceNews.getNews();
    }

}
