package com.garrino.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the content-report service (not the real service): it serves the reasons a user
 * can give and keeps the reports it receives. Contract (JSON, base https://report.service.example/api/v1/):
 * <ul>
 * <li>{@code GET reasons?lang=fr} → 200 {@code [{"id":"1","name":"Erreur dans la réponse"}, ...]}
 * (the reasons exist in French only and come back in French whatever the language asked; the last one,
 * {@code "other"}, is the one the app asks a comment for).</li>
 * <li>{@code POST reports} with {@code {"app":"codedelaroute","reason_id":"1","content_type":"quiz"|"lesson",
 * "content_id":"12","content_name":"…","user_sso_id":"…"|null,"question_number":3|null,"comment":"…"|null}}
 * → 201 {@code {"id":1}}; 400 {@code {"error":"…"}} when app, reason_id (a known one), content_type or
 * content_id is missing or wrong.</li>
 * </ul>
 */
public final class ReportBackend implements StubServer.Backend {

    static final String HOST = "report.service.example";

    /** One report as received. userSsoId, questionNumber and comment may be null. */
    public record Report(String app, String reasonId, String contentType, String contentId, String contentName,
                         String userSsoId, Integer questionNumber, String comment) {
    }

    private static final Map<String, String> REASONS = new LinkedHashMap<>();

    static {
        REASONS.put("1", "Erreur dans la réponse");
        REASONS.put("2", "Faute d'orthographe");
        REASONS.put("3", "Question ou leçon mal formulée");
        REASONS.put("4", "Image ou vidéo manquante");
        REASONS.put("other", "Autre problème");
    }

    private final List<Report> reports = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/api/v1/reasons", this::reasons);
        server.handle(HOST, "/api/v1/reports", this::report);
    }

    /** The reports received, oldest first. */
    public List<Report> reports() {
        return reports;
    }

    private void reasons(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/api/v1/reasons")) {
            StubServer.json(exchange, 404, "{\"error\":\"introuvable\"}");
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            StubServer.json(exchange, 405, "{\"error\":\"méthode non permise\"}");
            return;
        }
        JsonArray list = new JsonArray();
        REASONS.forEach((id, name) -> {
            JsonObject reason = new JsonObject();
            reason.addProperty("id", id);
            reason.addProperty("name", name);
            list.add(reason);
        });
        StubServer.json(exchange, 200, list.toString());
    }

    private void report(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/api/v1/reports")) {
            StubServer.json(exchange, 404, "{\"error\":\"introuvable\"}");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StubServer.json(exchange, 405, "{\"error\":\"méthode non permise\"}");
            return;
        }
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(StubServer.body(exchange));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            body = null;
        }
        if (body == null) {
            StubServer.json(exchange, 400, "{\"error\":\"corps JSON attendu\"}");
            return;
        }
        String contentType = string(body, "content_type");
        String error = blank(string(body, "app")) ? "app manquant"
                : !REASONS.containsKey(string(body, "reason_id")) ? "motif inconnu"
                : !"quiz".equals(contentType) && !"lesson".equals(contentType) ? "type de contenu inconnu"
                : blank(string(body, "content_id")) ? "contenu manquant"
                : null;
        if (error != null) {
            StubServer.json(exchange, 400, "{\"error\":\"" + error + "\"}");
            return;
        }
        JsonElement number = body.get("question_number");
        reports.add(new Report(string(body, "app"), string(body, "reason_id"), contentType, string(body, "content_id"),
                string(body, "content_name"), string(body, "user_sso_id"),
                number == null || number.isJsonNull() ? null : number.getAsInt(), string(body, "comment")));
        StubServer.json(exchange, 201, "{\"id\":" + reports.size() + "}");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.getAsString();
    }

    private static boolean blank(String text) {
        return text == null || text.isBlank();
    }
}
