package com.garrino.stub;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the receipt-verification service of billing (not the real service). It checks no
 * store signature and grants nothing by itself: every purchase is answered as not valid, except
 * one the store stand-in (stubs/java com.android.billingclient.api.PlayStoreStandIn) holds, which
 * it makes only while test code has set it paid ({@code PlayStoreStandIn.setPaidForTests(true)});
 * a purchase granted to one user is not granted to another.
 * <p>
 * Contract: {@code POST https://payment.learnhub.example/transactions/verify} with
 * {@code Authorization: Bearer <access token>} and {@code {"receipt":"<the store purchase's original
 * JSON>","signature":"<its signature>"}} → 200 with the subscriptions granted, {@code []} when none:
 * {@code [{"product_id":"…","expiry_date":"2024-06-02T18:00:00Z"}]}; 401 without a readable token (a
 * JWT whose "sub" is the user), 400 without a receipt holding a purchaseToken.
 */
public final class AgentSmithBackend implements StubServer.Backend {

    static final String HOST = "payment.learnhub.example";

    /** One verification asked: whose, the purchase token and product, and whether it was granted. */
    public record Verification(String user, String purchaseToken, String productId, boolean granted) {
    }

    /** One subscription granted to a user, until its expiry. */
    public record Grant(String user, String productId, Instant expiry) {
    }

    private final Map<String, String> grantedTokens = new ConcurrentHashMap<>();
    private final List<Verification> verifications = new CopyOnWriteArrayList<>();
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/transactions/verify", this::verify);
    }

    /** The verifications asked, oldest first. */
    public List<Verification> verifications() {
        return verifications;
    }

    /** The subscriptions granted to that user (token subject) that have not expired. */
    public List<Grant> grants(String user) {
        Instant now = Instant.now();
        return grants.values().stream().filter(g -> g.user().equals(user) && g.expiry().isAfter(now)).toList();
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
        boolean granted = paidInStore(token) && user.equals(grantedTokens.computeIfAbsent(token, t -> user));
        verifications.add(new Verification(user, token, productId, granted));
        JsonArray answer = new JsonArray();
        if (granted) {
            int days = productId.contains("1week") ? 7 : productId.contains("1an") ? 365 : 30;
            Instant expiry = Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
            grants.put(token, new Grant(user, productId, expiry));
            JsonObject subscription = new JsonObject();
            subscription.addProperty("product_id", productId);
            subscription.addProperty("expiry_date", expiry.toString());
            answer.add(subscription);
        }
        StubServer.json(exchange, 200, answer.toString());
    }

    /** Whether the store stand-in holds a purchase with that token (it has none unless set paid). */
    private static boolean paidInStore(String token) {
        try {
            Method purchases = Class.forName("com.android.billingclient.api.PlayStoreStandIn", true,
                    AgentSmithBackend.class.getClassLoader()).getDeclaredMethod("purchases", String.class);
            purchases.setAccessible(true);
            for (String type : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
                for (Object purchase : (List<?>) purchases.invoke(null, type)) {
                    if (token.equals(((Purchase) purchase).getPurchaseToken())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
