/*
 * Runs one OAuth2 token request off the main thread and reports the outcome to a ResponseListener.
 * doInBackground executes the first request through KeyCloakTokenResponse.fromRequest and returns
 * one of three things: the success response, the server's error details, or null. onPostExecute
 * turns a success into a KeyCloakAccessToken stamped with requestTime and passes it to
 * onTokenRetrieved; every other outcome goes to onTokenFailed. requestTime is written in the
 * background step and read in onPostExecute, so it relies on AsyncTask running the two in that
 * order.
 */
package com.garrino.oss.authentication.androidAccount.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.garrino.oss.authentication.Auth;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakTokenResponse;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenRequest;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.json.GenericJson;

import java.io.IOException;

public class TokenRequestTask extends AsyncTask<TokenRequest, Void, GenericJson> {

    private static final String LOG_TAG = TokenRequestTask.class.getSimpleName();

    public interface ResponseListener
    {
        void onTokenRetrieved(KeyCloakAccessToken tokenResponse);

        void onTokenFailed(TokenErrorResponse tokenErrorResponse);
    }

    private final ResponseListener listener;
    private long requestTime;

    public TokenRequestTask(final ResponseListener listener) {
        this.listener = listener;
    }
    @Override
    protected GenericJson doInBackground(TokenRequest... tokenRequest) {
        // Only the first request is used; any further arguments passed to execute are ignored.
        TokenRequest request = tokenRequest[0];
        if (Auth.isDebug())
        {
            Log.d(LOG_TAG, "doInBackground " + request.getTokenServerUrl() + " " + request);
        }
        if (request != null) {
            try {
                long requestStartTime = System.currentTimeMillis();
                KeyCloakTokenResponse keyCloakTokenResponse = KeyCloakTokenResponse
                        .fromRequest(request);
                requestTime = requestStartTime + (requestStartTime - System.currentTimeMillis()) / 2;
                return keyCloakTokenResponse;
            } catch (IOException e) {
                // A TokenResponseException carries the server's parsed error body as a
                // TokenErrorResponse, which onPostExecute recognises by type; its details can be
                // null, which ends in onTokenFailed(null).
                if (e instanceof TokenResponseException) {
                    return ((TokenResponseException) e).getDetails();
                }
                // Network or parsing failures other than a token error response are reduced to
                // null, so the listener gets onTokenFailed(null) with no description.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(GenericJson tokenResponse) {
        if (tokenResponse != null) {
            try {
                // toAccessToken can throw IOException while decoding the token, which is handled
                // by the catch below rather than reaching the caller.
                if (tokenResponse instanceof KeyCloakTokenResponse) {
                    KeyCloakAccessToken accessToken = ((KeyCloakTokenResponse) tokenResponse).toAccessToken();
                    // The token's time checks measure against this create time, so it must be set
                    // before the listener receives the token.
                    accessToken.setCreateTime(requestTime);
                    if (Auth.isDebug())
                    {
                        Log.d(LOG_TAG, "onTokenRetrieved " + tokenResponse);
                    }
                    listener.onTokenRetrieved(accessToken);
                    return;
                }
                if (tokenResponse instanceof TokenErrorResponse) {
                    if (Auth.isDebug()) {
                        Log.d(LOG_TAG, "onTokenFailed " + tokenResponse);
                    }
                    listener.onTokenFailed((TokenErrorResponse) tokenResponse);
                    return;
                }
            }
            catch (IOException e)
            {
                if (Auth.isDebug()) {
                    Log.d(LOG_TAG, "onTokenRetrieved " + e.getMessage(), e);
                }
                // A decoding failure is reported as a synthetic TokenErrorResponse whose only
                // content is the exception message.
                listener.onTokenFailed(new TokenErrorResponse().setErrorDescription(e.getMessage()));
                return;
            }
        }
        // Reached for a null result and for any GenericJson that is neither a token response nor
        // an error response.
        if (Auth.isDebug()) Log.d(LOG_TAG, "onTokenRetrieved null");
        listener.onTokenFailed(null);
    }
}
