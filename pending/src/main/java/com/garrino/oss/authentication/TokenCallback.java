/*
 * Entry points that the token manager calls: each final FromManager method forwards to the
 * matching abstract hook. It forwards directly, or through runOnActivity when the callback is tied
 * to an activity. Subclasses implement only tokenRetrieved and tokenNotRetrieved.
 */
package com.garrino.oss.authentication;

import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.garrino.oss.authentication.internal.ActivityBoundCallback;

public abstract class TokenCallback extends ActivityBoundCallback {
    public final void tokenRetrievedFromManager(final KeyCloakAccessToken token) {
        // Activity dependence is checked when the result arrives, not when the callback is
        // created.
        if (isActivityDependant()) {
            runOnActivity(new Runnable() {
                public void run() {
                    TokenCallback.this.tokenRetrieved(token);
                }
            });
        } else {
            tokenRetrieved(token);
        }
    }

    public final void tokenNotRetrievedFromManager(final Throwable error) {
        if (isActivityDependant()) {
            runOnActivity(new Runnable() {
                public void run() {
                    TokenCallback.this.tokenNotRetrieved(error);
                }
            });
        } else {
            tokenNotRetrieved(error);
        }
    }

    public abstract void tokenRetrieved(KeyCloakAccessToken token);

    public abstract void tokenNotRetrieved(Throwable error);
}
