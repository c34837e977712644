/*
 * Keycloak client settings that can be read from the adapter JSON through google-http-client @Key
 * names such as "auth-server-url" and "resource". They can also be carried in an Android Bundle
 * with "KEY_" names. The Bundle constructor and asBundle mirror each other, and the credentials go
 * in a nested Bundle only when present.
 */
package com.garrino.oss.authentication.auth.model.keycloak.client;

import android.os.Bundle;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.Arrays;

public class KeycloakConfig implements Serializable
{
    @Key("auth-server-url")
    private String authServerUrl;

    /**
     * The JSON "resource" entry is the client id used for authentication and as the token type.
     */
    @Key("resource")
    private String clientId;

    @Key
    public String realm;

    @Key
    public KeycloakCredentials credentials;

    @Key("realm-public-key")
    public String realmPublicKey;

    public KeycloakConfig()
    {

    }

    /**
     * A null Bundle leaves every field null instead of failing.
     */
    public KeycloakConfig(final Bundle keycloackConfig) {
        if (keycloackConfig != null)
        {
            authServerUrl = keycloackConfig.getString("KEY_authServerUrl");
            realm = keycloackConfig.getString("KEY_realm");
            clientId = keycloackConfig.getString("KEY_clientId");
            realmPublicKey = keycloackConfig.getString("KEY_realmPublicKey");
            Bundle bundleCrendential = keycloackConfig.getBundle("KEY_credentials");
            if (bundleCrendential != null)
            {
                credentials = new KeycloakCredentials(bundleCrendential);
            }
        }
    }

    /**
     * Credentials are not required, since public clients have no secret; the Bundle itself must be
     * non-null.
     */
    public static boolean isValidExtras(final Bundle extras)
    {
        return extras.keySet().containsAll(Arrays
                .asList("KEY_authServerUrl",
                        "KEY_realm",
                        "KEY_clientId",
                        "KEY_realmPublicKey"));
    }

    public Bundle asBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_authServerUrl", getAuthServerUrl());
        bundle.putString("KEY_realm", realm);
        bundle.putString("KEY_clientId", getClientId());
        bundle.putString("KEY_realmPublicKey", realmPublicKey);
        if (credentials != null )
        {
            bundle.putBundle("KEY_credentials", credentials.asBundle());
        }
        return bundle;
    }

    /**
     * Returns null for clients without credentials, which KeycloakServer passes on as a missing
     * secret.
     */
    public String getSecret()
    {
        return credentials != null ? credentials.getSecret(): null;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public String getClientId() {
        return clientId;
    }
}
