package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the forced-update file host (not the real service): serves
 * stubs/content/forced-update/mise_a_jour_forcee.json, the minimum build the app must have.
 * A test can raise that build number with {@link #setAndroidVersion(int)}.
 */
public final class UpdateAppBackend implements StubServer.Backend {

    static final String HOST = "storage.example";
    static final String PATH = "/apps/forced-update/mise_a_jour_forcee.json";

    private final Path file = Paths.get(System.getProperty("cdr.content", "stubs/content"))
            .resolve("forced-update/mise_a_jour_forcee.json");
    private volatile Integer androidVersion;

    @Override
    public void register(StubServer server) {
        server.handle(HOST, PATH, this::serve);
    }

    /** Serves this build number instead of the file's. */
    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (androidVersion != null) {
            json = json.replaceFirst("\"android_version\"\\s*:\\s*\\d+", "\"android_version\": " + androidVersion);
        }
        StubServer.json(exchange, 200, json);
    }
}
