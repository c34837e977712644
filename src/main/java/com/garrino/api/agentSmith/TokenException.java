package com.garrino.api.agentSmith;

import java.io.IOException;

import okhttp3.Response;

/**
 * The payment service refused the access token (HTTP 401). Keeps the response.
 */
public class TokenException extends IOException {
    private final Response response;

    public TokenException(Response response) {
        super("HTTP " + response.code());
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
