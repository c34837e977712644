/*
 * OkHttp interceptor that adds a bearer token to each request passing through it and turns an HTTP
 * 303 reply into a TokenException. intercept sends the request through attemptRequest, which adds
 * the Authorization header only when a token was given, and then checks the status code.
 */
package com.garrino.cdr.etg.utils;

import android.support.annotation.NonNull;

import com.garrino.api.agentSmith.TokenException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderProvider implements Interceptor
{
    private static final String KEY_BEARER = "Bearer ";

    private final String token;

    public AuthHeaderProvider(String token)
    {
        this.token = token;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException
    {
        Response response = attemptRequest(chain);
        // A 303 is raised as an exception, so callers never receive that response as a normal
        // result.
        if (response.code() == 303) {
            throw new TokenException(response);
        }
        return response;
    }

    private synchronized Response attemptRequest(Chain chain) throws IOException
    {
        if (token != null) {
            Request request = withAuthHeader(chain);
            return chain.proceed(request);
        } else {
            return chain.proceed(chain.request());
        }
    }

    private Request withAuthHeader(Chain chain)
    {
        return chain.request().newBuilder()
                .addHeader("Authorization", buildBearer(token))
                .build();
    }

    private static String buildBearer(String token)
    {
        return KEY_BEARER + token;
    }
}
