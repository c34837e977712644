package com.garrino.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the user-profile API, not the real service: users/me (GET, PATCH, DELETE) keeps
 * each account's profile in memory, keyed by the subject of the bearer token the sign-in
 * stand-in ({@link AuthBackend}) issued; situation/constraints serves the lists the profile
 * completion offers (statuses with their levels, diplomas and specialities; domains with their
 * sectors). Deleting users/me deletes the account as well.
 */
public final class UserProfileBackend implements StubServer.Backend {

    static final String HOST = "api.service.example";

    static final String CONSTRAINTS = """
            {"statuses": [
              {"id": "high-school", "levels": [
                {"id": "seconde", "label": "Seconde", "diplomas": []},
                {"id": "premiere", "label": "Première", "diplomas": [
                  {"id": "bac-general", "label": "Bac général", "specialities": [
                    {"id": "maths", "label": "Mathématiques"},
                    {"id": "physique-chimie", "label": "Physique-chimie"},
                    {"id": "svt", "label": "Sciences de la vie et de la Terre"},
                    {"id": "ses", "label": "Sciences économiques et sociales"}]},
                  {"id": "bac-techno", "label": "Bac technologique", "specialities": []},
                  {"id": "bac-pro", "label": "Bac professionnel", "specialities": []}]},
                {"id": "terminale", "label": "Terminale", "diplomas": [
                  {"id": "bac-general", "label": "Bac général", "specialities": [
                    {"id": "maths", "label": "Mathématiques"},
                    {"id": "physique-chimie", "label": "Physique-chimie"},
                    {"id": "svt", "label": "Sciences de la vie et de la Terre"},
                    {"id": "ses", "label": "Sciences économiques et sociales"}]},
                  {"id": "bac-techno", "label": "Bac technologique", "specialities": []},
                  {"id": "bac-pro", "label": "Bac professionnel", "specialities": []}]}]},
              {"id": "student", "levels": [
                {"id": "bac-1", "label": "Bac +1", "diplomas": [
                  {"id": "licence", "label": "Licence", "specialities": []},
                  {"id": "bts", "label": "BTS", "specialities": []}]},
                {"id": "bac-2", "label": "Bac +2", "diplomas": [
                  {"id": "licence", "label": "Licence", "specialities": []},
                  {"id": "bts", "label": "BTS", "specialities": []},
                  {"id": "but", "label": "BUT", "specialities": []}]},
                {"id": "bac-3", "label": "Bac +3", "diplomas": [
                  {"id": "licence", "label": "Licence", "specialities": []},
                  {"id": "but", "label": "BUT", "specialities": []}]},
                {"id": "bac-5", "label": "Bac +4 et plus", "diplomas": [
                  {"id": "master", "label": "Master", "specialities": []},
                  {"id": "ecole-ingenieur", "label": "École d'ingénieurs", "specialities": []},
                  {"id": "ecole-commerce", "label": "École de commerce", "specialities": []}]}]},
              {"id": "professional", "levels": []},
              {"id": "job-seeker", "levels": []}],
             "domains": [
              {"id": "sante", "label": "Santé et social", "sectors": [
                {"id": "medecine", "label": "Médecine"},
                {"id": "soins-infirmiers", "label": "Soins infirmiers"},
                {"id": "social", "label": "Travail social"}]},
              {"id": "numerique", "label": "Informatique et numérique", "sectors": [
                {"id": "developpement", "label": "Développement"},
                {"id": "reseaux", "label": "Réseaux et sécurité"}]},
              {"id": "commerce", "label": "Commerce et gestion", "sectors": [
                {"id": "vente", "label": "Vente"},
                {"id": "comptabilite", "label": "Comptabilité et finance"}]},
              {"id": "transport", "label": "Transport et logistique", "sectors": [
                {"id": "conduite", "label": "Conduite routière"},
                {"id": "logistique", "label": "Logistique et entreposage"}]},
              {"id": "btp", "label": "Bâtiment et travaux publics", "sectors": [
                {"id": "gros-oeuvre", "label": "Gros œuvre"},
                {"id": "travaux-publics", "label": "Travaux publics"}]}]}
            """;

    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    private AuthBackend auth;

    @Override
    public void register(StubServer server) {
        auth = server.backend(AuthBackend.class);
        server.handle(HOST, "/users/me", this::me);
        server.handle(HOST, "/situation/constraints", exchange -> StubServer.json(exchange, 200, CONSTRAINTS));
    }

    private void me(HttpExchange exchange) throws IOException {
        AuthBackend.Account account = auth.account(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            StubServer.json(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        JsonObject profile = profiles.computeIfAbsent(account.id, id -> {
            JsonObject created = new JsonObject();
            created.addProperty("email", account.email);
            return created;
        });
        switch (exchange.getRequestMethod()) {
            case "GET":
                break;
            case "PATCH":
                // Members sent replace the stored ones; members left out stay as they were.
                JsonObject changes = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
                synchronized (profile) {
                    for (Map.Entry<String, JsonElement> member : changes.entrySet()) {
                        if (!member.getKey().equals("email")) {
                            profile.add(member.getKey(), member.getValue());
                        }
                    }
                }
                break;
            case "DELETE":
                profiles.remove(account.id);
                auth.deleteAccount(account);
                StubServer.json(exchange, 200, "{}");
                return;
            default:
                StubServer.send(exchange, 405, "text/plain", "");
                return;
        }
        synchronized (profile) {
            StubServer.json(exchange, 200, profile.toString());
        }
    }
}
