/*
 * Holds the authenticator settings, which come from one of two sources. One constructor reads them
 * from app resources and loads the Keycloak settings with KeycloakConfigLoader; the other rebuilds
 * them from a Bundle keyed with "KEY_" names. asBundle produces that same Bundle form so the
 * config can travel in extras and be rebuilt elsewhere; isValidExtras is the check to run before
 * the Bundle constructor. The Bundle is cached: for a Bundle-built config it is the source Bundle
 * itself, otherwise it is created on the first asBundle or toString call.
 */
package com.garrino.oss.authentication.auth.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.auth.config.KeycloakConfigLoader;
import com.garrino.oss.authentication.auth.model.keycloak.client.KeycloakConfig;

import java.util.Arrays;

public class ApiConfig {

    private static final String LOG_TAG = ApiConfig.class.getSimpleName();
    /**
     * Allowed clock difference between server and client; a Bundle without the skew key yields 0
     * here.
     */
    private final int serverClientSkewTime;

    /**
     * Cached Bundle form; once set it is returned as is by asBundle, so it must stay consistent
     * with the fields below.
     */
    private Bundle bundle;

    private final String accountType;
    private final boolean useNativeAuthentication;
    private final KeycloakConfig keycloakConfig;
    private String nativeAuthenticationFragmentClass;

    public ApiConfig(Context context) {
        Resources resources = context.getResources();
        accountType = resources.getString(R.string.accountType);
        useNativeAuthentication = resources.getBoolean(R.bool.useNativeAuthentication);
        // The fragment class is only read when native authentication is on, leaving it null
        // otherwise, and asBundle then stores that null.
        if (useNativeAuthentication)
        {
            nativeAuthenticationFragmentClass = resources.getString(R.string.nativeAuthenticationFragmentClass);
        }
        serverClientSkewTime = resources.getInteger(R.integer.serverClientSkewTime);
        keycloakConfig = KeycloakConfigLoader.loadKeycloakConfig(context);
    }

    public ApiConfig(Bundle config) {
        this.bundle = config;
        accountType = bundle.getString("KEY_accountType");
        serverClientSkewTime = bundle.getInt("KEY_serverClientSkewTime");
        // A missing flag means the web-based login rather than native authentication.
        useNativeAuthentication = bundle.getBoolean("KEY_useNativeAuthentication", false);
        nativeAuthenticationFragmentClass = bundle.getString("KEY_nativeAuthenticationFragmentClass");
        // getBundle returns null when the key is absent, and KeycloakConfig accepts that, leaving
        // all its fields null.
        keycloakConfig = new KeycloakConfig(bundle.getBundle("KEY_keycloakConfig"));
    }

    /**
     * Only three keys are required; skew time and fragment class may be absent, falling back to 0
     * and null in the Bundle constructor.
     */
    public static boolean isValidExtras(final Bundle extras)
    {
        return extras != null && extras.keySet().containsAll(Arrays
                .asList("KEY_accountType",
                        "KEY_useNativeAuthentication",
                        "KEY_keycloakConfig"));
    }

    public String getAccountType() {
        return accountType;
    }

    public int getSkewTime() {
        return serverClientSkewTime;
    }

    public boolean getUseNativeAuthentication() {
        return useNativeAuthentication;
    }

    public KeycloakConfig getKeycloakConfig()
    {
        return keycloakConfig;
    }

    /**
     * The auth token type is the Keycloak client id, so tokens are stored per client.
     */
    public String getAuthTokenType() {
        return keycloakConfig.getClientId();
    }

    public String[] getFeatures() {
        return new String[0]; //not supported currently
    }

    public Bundle asBundle()
    {
        // Building once is enough because every field but the fragment class is final, and that
        // one is only assigned in the constructors.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("KEY_accountType", accountType);
            bundle.putInt("KEY_serverClientSkewTime", serverClientSkewTime);
            bundle.putBoolean("KEY_useNativeAuthentication", useNativeAuthentication);
            bundle.putString("KEY_nativeAuthenticationFragmentClass", nativeAuthenticationFragmentClass);
            bundle.putBundle("KEY_keycloakConfig", keycloakConfig.asBundle());
        }
        return bundle;
    }

    public String getNativeAuthenticationFragmentClass() {
        return nativeAuthenticationFragmentClass;
    }

    @Override
    public String toString() {
        // Calling asBundle here also fills the cache as a side effect.
        return LOG_TAG + ": " + asBundle().toString();
    }
}
