package com.garrino.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the study-time service (not the real service): {@code POST https://time.service.example/time}
 * with a bearer token and the body {@code {"userID","learningCategorie","learningType","learningID",
 * "startTimestamp","endTimestamp","learningProduct"}} (timestamps in seconds). It answers 401 without
 * a token, 400 without userID or timestamps, else 201 {@code {}}, and keeps the entries.
 */
public final class TimeBackend implements StubServer.Backend {

    static final String HOST = "time.service.example";

    /** One study-time entry as received, with the bearer token it came with. */
    public record Entry(String userId, String learningCategory, String learningType, Integer learningId,
                        long startTimestamp, long endTimestamp, String learningProduct, String token) {
    }

    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/time", this::serve);
    }

    /** The entries received, oldest first. */
    public List<Entry> entries() {
        return entries;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/time")) {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StubServer.json(exchange, 405, "{\"error\":\"méthode non permise\"}");
            return;
        }
        String token = BearerToken.token(exchange);
        if (token == null) {
            StubServer.json(exchange, 401, "{\"error\":\"jeton manquant\"}");
            return;
        }
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(StubServer.body(exchange));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            body = null;
        }
        if (body == null || !has(body, "userID") || !has(body, "startTimestamp") || !has(body, "endTimestamp")) {
            StubServer.json(exchange, 400, "{\"error\":\"userID, startTimestamp et endTimestamp sont requis\"}");
            return;
        }
        entries.add(new Entry(body.get("userID").getAsString(),
                has(body, "learningCategorie") ? body.get("learningCategorie").getAsString() : null,
                has(body, "learningType") ? body.get("learningType").getAsString() : null,
                has(body, "learningID") ? body.get("learningID").getAsInt() : null,
                body.get("startTimestamp").getAsLong(), body.get("endTimestamp").getAsLong(),
                has(body, "learningProduct") ? body.get("learningProduct").getAsString() : null, token));
        StubServer.json(exchange, 201, "{}");
    }

    private static boolean has(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull();
    }
}
