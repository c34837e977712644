/*
 * Builds one Retrofit instance and its AKMailService proxy on first use and caches them in static
 * fields, with Gson conversion and RxJava 2 call adaptation. invalidate drops both, so the next
 * getService rebuilds against the current base URL and logging flags. getRetrofit returns whatever
 * is cached, which is null before the first getService call or after invalidate.
 */
package com.garrino.api.akmail;

import android.util.Log;

import com.garrino.api.akmail.ws.AKMailService;
import com.garrino.cdr.utils.ServerUrl;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    private static final Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static final CallAdapter.Factory rxCallAdapter = RxJava2CallAdapterFactory.create();
    /**
     * The builder is shared across rebuilds, and each build sets the client and the base URL
     * again.
     */
    private static final Retrofit.Builder retrofitBuilder = new Retrofit
            .Builder()
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxCallAdapter);

    private static AKMailService service;
    private static Retrofit retrofit;

    public static AKMailService getService() {
        ensureService();
        return service;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static void invalidate() {
        retrofit = null;
        service = null;
    }

    private static Retrofit buildRetrofit() {
        return retrofitBuilder
                .client(buildOkHttpClient())
                .baseUrl(ServerUrl.serverUrl(AKMailConfig.getApiServiceUrl()))
                .build();
    }

    /**
     * Each interceptor is added only when its AKMailConfig flag is on. One logs every call as a
     * curl command at verbose level, and the other logs full request and response bodies.
     */
    private static OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /* OK2CURL INTERCEPTOR */
        if (AKMailConfig.DEFAULT_CURL_LOGGING)
            builder.addInterceptor(new CurlInterceptor(new Loggable() {
                @Override
                public void log(String message) {
                    Log.v("Ok2Curl", message);
                }
            }));


        /* HTTP LOGGING INTERCEPTOR */
        if (AKMailConfig.DEFAULT_RETROFIT_LOGGING) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        return builder.build();
    }

    private static void ensureService() {
        // Only the service is checked; retrofit is rebuilt together with it.
        if (service == null) {
            retrofit = buildRetrofit();
            service = retrofit.create(AKMailService.class);
        }
    }

}
