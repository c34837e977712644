/*
 * The Builder takes both values and build hands them to the private constructor, so a config comes
 * only from a Builder, and its fields are final.
 */
package com.garrino.learning.core.config;

import android.content.Context;

import com.garrino.learning.core.database.DatabaseConfig;

/**
 * What LearningManager needs to open the learning data: the app context and the content
 * database to attach.
 */
public class LearningConfig {

    private final Context context;
    private final DatabaseConfig databaseConfig;

    private LearningConfig(Builder builder) {
        // Storing the application context, one object per process, lets LearningManager's identity
        // check treat configs built from any activity as the same instance.
        this.context = builder.context.getApplicationContext();
        this.databaseConfig = builder.databaseConfig;
    }

    public Context getContext() {
        return context;
    }

    public DatabaseConfig getDatabaseConfig() {
        return databaseConfig;
    }

    public static class Builder {

        private final Context context;
        private final DatabaseConfig databaseConfig;

        public Builder(Context context, DatabaseConfig databaseConfig) {
            this.context = context;
            this.databaseConfig = databaseConfig;
        }

        public LearningConfig build() {
            return new LearningConfig(this);
        }
    }
}
