/*
 * Builds the Retrofit AgentSmithService over OkHttp with Gson conversion and RxJava 3 call
 * adapters. An interceptor turns HTTP 401 into a TokenException, and AgentSmithConfig flags can
 * add body logging and a curl-style request line. getInstance and resetInstance are both
 * synchronized on the class, so a reset cannot land in the middle of a build.
 */
package com.garrino.api.agentSmith;

import android.util.Log;

import com.garrino.api.agentSmith.ws.AgentSmithService;
import com.garrino.cdr.utils.ServerUrl;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the payment service, built from AgentSmithConfig on first use. Each change of
 * AgentSmithConfig calls resetInstance, so the next call builds it again with the new settings.
 */
public class AgentSmithApi {
    /**
     * Null until first use and after each reset; getInstance rebuilds it when it is null.
     */
    private static AgentSmithService instance;

    private AgentSmithApi() {
    }

    public static synchronized AgentSmithService getInstance() {
        if (instance == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .followRedirects(AgentSmithConfig.isFollowRedirect())
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        if (response.code() == 401) {
                            response.close();
                            throw new TokenException(response);
                        }
                        return response;
                    });
            if (AgentSmithConfig.DEFAULT_RETROFIT_LOGGING) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                client.addInterceptor(logging);
            }
            if (AgentSmithConfig.DEFAULT_CURL_LOGGING) {
                client.addInterceptor(chain -> {
                    // Logs only the method and URL, without headers or body, so the line is not a
                    // complete curl command.
                    Log.v("AgentSmith", "curl -X " + chain.request().method() + " " + chain.request().url());
                    return chain.proceed(chain.request());
                });
            }
            // The configured URL passes through ServerUrl.serverUrl first. Retrofit needs a base
            // URL that ends with "/" so that "transactions/verify" resolves beneath it.
            instance = new Retrofit.Builder()
                    .baseUrl(ServerUrl.serverUrl(AgentSmithConfig.getApiServiceUrl()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(client.build())
                    .build()
                    .create(AgentSmithService.class);
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }
}
