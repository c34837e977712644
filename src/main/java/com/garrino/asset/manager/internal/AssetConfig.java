package com.garrino.asset.manager.internal;

import android.content.Context;

/**
 * Settings of AssetManager: the app context and the asset server.
 */
public class AssetConfig {

    static final String BASE_URL = "https://assets.garrino.com/api/v1/";

    private final Context context;
    private final String baseUrl;
    private final boolean debug;

    private AssetConfig(Builder builder) {
        this.context = builder.context.getApplicationContext();
        this.baseUrl = BASE_URL;
        this.debug = builder.debug;
    }

    public Context getContext() {
        return context;
    }

    /** The production address; AssetManager passes every URL through the cdr.server setting. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private final Context context;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        /** Logs the HTTP exchanges. */
        public Builder debug() {
            this.debug = true;
            return this;
        }

        public AssetConfig build() {
            return new AssetConfig(this);
        }
    }
}
