/*
 * An OkHttp interceptor that adds an Authorization bearer header built from the token given at
 * construction. It forwards the request down the chain and turns any 401 reply into a
 * TokenException instead of returning it.
 */
package com.garrino.cdr.data.entity.repository.datasource;

import androidx.annotation.NonNull;

import com.garrino.api.agentSmith.TokenException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderProvider implements Interceptor {

    private final static String KEY_BEARER = "Bearer ";

    private final String token;

    public AuthHeaderProvider(final String token) {
        this.token = token;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = attemptRequest(chain);
        // Only HTTP 401 counts as a token failure; every other status, including 403, goes back to
        // the caller unchanged.
        if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new TokenException(response);
        } else {
            return response;
        }
    }

    private synchronized Response attemptRequest(final Chain chain) throws IOException {

        Response response;
        Request request;

        // With a null token the original request is sent untouched, with no Authorization header.
        if (this.token != null) {
            request = withAuthHeader(chain);
            response = chain.proceed(request);
        } else {
            request = chain.request();
            response = chain.proceed(request);
        }

        return response;
    }

    private Request withAuthHeader(final Chain chain) {
        return chain.request().newBuilder().addHeader("Authorization", buildBearer()).build();
    }

    /**
     * For a token of "abc" the header value becomes "Bearer abc"; the trailing space is part of
     * KEY_BEARER.
     */
    private String buildBearer() {
        return KEY_BEARER + token;
    }
}
