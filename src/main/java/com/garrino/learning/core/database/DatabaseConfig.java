package com.garrino.learning.core.database;

/**
 * The content database to open: its file name in the app's databases folder, and the schema
 * version the library reads (the content file must carry the same user_version).
 */
public class DatabaseConfig {

    private final String name;
    private final int version;

    public DatabaseConfig(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}
