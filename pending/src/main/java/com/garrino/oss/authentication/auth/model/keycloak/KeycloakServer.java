/*
 * Derives the Keycloak OpenID Connect endpoint URLs from a KeycloakConfig, and offers two helpers:
 * one pulls an authorization code from a redirect URL, the other builds client credentials for
 * token requests. Every endpoint is the issuer plus "/protocol/openid-connect" plus a suffix. For
 * example, server URL S and realm R give S/realms/R for the issuer and
 * S/realms/R/protocol/openid-connect/token for the token endpoint.
 */
package com.garrino.oss.authentication.auth.model.keycloak;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.garrino.oss.authentication.auth.model.keycloak.client.KeycloakConfig;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

public class KeycloakServer {


    public static final String AUTH = "auth";

    public static String getIssuer(KeycloakConfig keycloakConfig) {
        // The server URL is joined as given, so a trailing slash in it would produce a double
        // slash in every endpoint.
        return String.format("%s/realms/%s", keycloakConfig.getAuthServerUrl(), keycloakConfig.realm);
    }

    protected static String getOpenIdConnectBaseUrl(KeycloakConfig keycloakConfig)

    {
        return getIssuer(keycloakConfig)
                + "/protocol/openid-connect"; // /token, or /auth

    }

    public static String getAuthenticationEndPointUrl(KeycloakConfig keycloakConfig)
    {
        return getOpenIdConnectBaseUrl(keycloakConfig) + "/auth";
    }

    public static String getTokenEndPointUrl(KeycloakConfig keycloakConfig)
    {
        return getOpenIdConnectBaseUrl(keycloakConfig) + "/token";
    }

    public static String getResponseCodeEndPointUrl(KeycloakConfig keycloakConfig)
    {
        return getOpenIdConnectBaseUrl(keycloakConfig) + "/oauth/oob";
    }

    public static String getLogoutBaseUrl(KeycloakConfig keycloakConfig)
    {
        return getOpenIdConnectBaseUrl(keycloakConfig) + "/logout";
    }

    public static String extractCode(String url)
    {

        // Yields null when the URL has no "code" query parameter, for example on an error
        // redirect.
        return Uri.parse(url).getQueryParameter("code");
    }

    @NonNull
    public static ClientParametersAuthentication getClientAuthentication(final KeycloakConfig keycloakConfig)
    {
        // The secret is null when the config has no credentials, which sends only the client id.
        return new ClientParametersAuthentication(keycloakConfig.getClientId(), keycloakConfig.getSecret());
    }
}
