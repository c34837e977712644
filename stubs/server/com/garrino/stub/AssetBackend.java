package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * Stand-in for the asset server (not the real service): it publishes one content database, id
 * 144, which holds the content of both exam types (car and motorbike trees), and the media files.
 * The database is built at start from stubs/content/content.sql over ContentSchema;
 * its version is a checksum of that file, so edited content gets a new file name. Medias are the
 * files of stubs/content/medias, named okulusId.ext; an "_sd" variant falls back to the file.
 */
public final class AssetBackend implements StubServer.Backend {

    static final String HOST = "assets.garrino.com";
    static final int DATABASE_ID = 144;

    private final Path contentDir = Paths.get(System.getProperty("cdr.content", "stubs/content"));
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private byte[] database;
    private int version;

    @Override
    public void register(StubServer server) {
        try {
            byte[] sql = Files.readAllBytes(contentDir.resolve("content.sql"));
            CRC32 crc = new CRC32();
            crc.update(sql);
            version = (int) (crc.getValue() & 0x7fffffff);
            database = build(new String(sql, StandardCharsets.UTF_8));
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("contenu de stubs/content illisible", e);
        }
        server.handle(HOST, "/api/v1/", this::serve);
    }

    /** Paths asked for, after /api/v1/, with their query. */
    public List<String> requests() {
        return requests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(("/" + HOST + "/api/v1/").length());
        String query = exchange.getRequestURI().getQuery();
        requests.add(query == null ? path : path + "?" + query);
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[0].equals("databases") && parts[1].equals(String.valueOf(DATABASE_ID))) {
            if (!"state=active".equals(query)) {
                StubServer.json(exchange, 404, "{\"error\":\"aucune base dans cet état\"}");
                return;
            }
            StubServer.json(exchange, 200, "{\"id\":" + DATABASE_ID + ",\"version\":" + version
                    + ",\"name\":\"" + fileName() + "\",\"size\":" + database.length + "}");
        } else if (parts.length == 3 && parts[0].equals("databases") && parts[1].equals(String.valueOf(DATABASE_ID))
                && parts[2].equals(String.valueOf(version))) {
            StubServer.send(exchange, 200, "application/x-sqlite3", database);
        } else if (parts.length == 2 && parts[0].equals("medias") && media(parts[1]) != null) {
            Path file = media(parts[1]);
            String name = file.getFileName().toString();
            StubServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file));
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }

    private String fileName() {
        return "learning_" + DATABASE_ID + "_" + version + ".db";
    }

    private Path media(String okulusId) throws IOException {
        String id = okulusId.endsWith("_sd") ? okulusId.substring(0, okulusId.length() - 3) : okulusId;
        try (var files = Files.list(contentDir.resolve("medias"))) {
            return files.filter(f -> f.getFileName().toString().startsWith(id + ".")).findFirst().orElse(null);
        }
    }

    /** The content database: the library's tables, the content statements, its schema version. */
    private static byte[] build(String sql) throws IOException, SQLException {
        Path file = Files.createTempFile("learning", ".db");
        try {
            // the driver itself, not DriverManager: each Robolectric sandbox loads its own copy of it
            try (Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new java.util.Properties());
                 Statement statement = connection.createStatement()) {
                for (String table : ContentSchema.TABLES) {
                    statement.executeUpdate(table);
                }
                StringBuilder current = new StringBuilder();
                for (String line : sql.split("\n")) {
                    if (line.startsWith("--")) {
                        continue;
                    }
                    current.append(line).append('\n');
                    if (line.trim().endsWith(";")) {
                        statement.executeUpdate(current.toString());
                        current.setLength(0);
                    }
                }
                statement.executeUpdate("PRAGMA user_version = " + ContentSchema.VERSION);
            }
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }
}
