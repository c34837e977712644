package com.garrino.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the receipt-verification service of billing (not the real service). It checks no
 * store signature and grants nothing by itself: every purchase is answered as not valid, unless a
 * test has declared its purchase token paid with {@link #acceptPurchase} (test code only).
 * Contract: {@code POST https://payment.learnhub.example/transactions/verify} with
 * {@code Authorization: Bearer <access token>} and {@code {"receipt":"<the store purchase's original JSON>",
 * "signature":"<its signature>"}} → 200 with the subscriptions granted, {@code []} when none:
 * {@code [{"product_id":"…","expiry_date":"2024-06-02T18:00:00Z"}]}; 401 without a readable token (a JWT
 * whose "sub" is the user), 400 without a receipt holding a purchaseToken.
 */
public final class AgentSmithBackend implements StubServer.Backend {

    static final String HOST = "payment.learnhub.example";

    /** One verification asked: whose, the purchase token and product, and whether it was granted. */
    public record Verification(String user, String purchaseToken, String productId, boolean granted) {
    }

    /** One subscription granted to a user, until its expiry. */
    public record Grant(String user, String productId, Instant expiry) {
    }

    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();
    private final List<Verification> verifications = new CopyOnWriteArrayList<>();
    private final List<Grant> grants = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/transactions/verify", this::verify);
    }

    /** Test code only: the store purchase with that token counts as really paid. */
    public void acceptPurchase(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    /** The verifications asked, oldest first. */
    public List<Verification> verifications() {
        return verifications;
    }

    /** The subscriptions granted to that user (token subject) that have not expired. */
    public List<Grant> grants(String user) {
        Instant now = Instant.now();
        return grants.stream().filter(g -> g.user().equals(user) && g.expiry().isAfter(now)).toList();
    }

    private void verify(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/transactions/verify")) {
            StubServer.json(exchange, 404, "{\"message\":\"introuvable\"}");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StubServer.json(exchange, 405, "{\"message\":\"méthode non permise\"}");
            return;
        }
        String user = BearerToken.subject(exchange);
        if (user == null) {
            StubServer.json(exchange, 401, "{\"message\":\"jeton invalide\"}");
            return;
        }
        JsonObject purchase;
        try {
            JsonElement body = JsonParser.parseString(StubServer.body(exchange));
            JsonElement receipt = body.isJsonObject() ? body.getAsJsonObject().get("receipt") : null;
            JsonElement parsed = receipt == null || !receipt.isJsonPrimitive() ? null : JsonParser.parseString(receipt.getAsString());
            purchase = parsed != null && parsed.isJsonObject() && parsed.getAsJsonObject().has("purchaseToken")
                    ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            purchase = null;
        }
        if (purchase == null) {
            StubServer.json(exchange, 400, "{\"message\":\"reçu illisible\"}");
            return;
        }
        String token = purchase.get("purchaseToken").getAsString();
        String productId = purchase.has("productId") ? purchase.get("productId").getAsString()
                : purchase.has("productIds") && purchase.getAsJsonArray("productIds").size() > 0
                ? purchase.getAsJsonArray("productIds").get(0).getAsString() : "";
        boolean granted = paidTokens.contains(token);
        verifications.add(new Verification(user, token, productId, granted));
        JsonArray answer = new JsonArray();
        if (granted) {
            int days = productId.contains("1week") ? 7 : productId.contains("1an") ? 365 : 30;
            Instant expiry = Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
            grants.add(new Grant(user, productId, expiry));
            JsonObject subscription = new JsonObject();
            subscription.addProperty("product_id", productId);
            subscription.addProperty("expiry_date", expiry.toString());
            answer.add(subscription);
        }
        StubServer.json(exchange, 200, answer.toString());
    }
}
