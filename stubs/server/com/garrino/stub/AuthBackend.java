/*
 * Keeps accounts in memory, keyed by trimmed lower-case email, and serves a token endpoint and two
 * account routes. register must run before any token is issued, because accessToken uses the
 * stored server to ask the payment backend for the user's grants. A password or refresh grant
 * yields a signed access token plus a fresh refresh id that maps back to the account. account()
 * reverses this by checking the signature and the expiry, and that the email still maps to an
 * account with the token's subject. deleteAccount drops the email entry and every refresh id of
 * that account, so after that neither grant nor account() accepts it.
 */
package com.garrino.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service (a Keycloak realm and its account API), not the real service:
 * accounts live in memory. The realm's token endpoint answers the password and refresh_token
 * grants with RS256 JWTs signed by a fixed test key (its public half is realm-public-key in
 * the app's assets/keycloak.json); the account API registers an account and takes reset-password
 * requests. A new account holds no premium role; a token carries one only while the payment
 * stand-in ({@link AgentSmithBackend}) holds a subscription it granted to that user, which it does
 * only for a purchase a test has paid: "digipass" (realm role) for a pass product, else the
 * client role "abonne". While a test has put that subscription on hold, the client role is
 * "on_hold" in place of "abonne".
 */
public final class AuthBackend implements StubServer.Backend {

    static final String AUTH_HOST = "auth.service.example";
    static final String ISSUER = "https://" + AUTH_HOST + "/auth/realms/garrino";
    static final String ACCOUNT_HOST = "account.service.example";
    static final long ACCESS_SECONDS = 300;
    static final long REFRESH_SECONDS = 1800;

    /** Test key only: PKCS#8, RSA 2048. */
    private static final String TEST_PRIVATE_KEY =
            "MIIEtnUMELMAVlkriuvL2z9ZCUOHPORMOBaqmmWnPhLOFhMASHIdjB1efFowcbXEP0atquhRQchTbzJ9QOggET0RYBXDwAvY"
            + "0bOboDsU/kbSVwSFi7zd7yvH5/JQpm0rFiRgHRo4KA08mc2UkRqVP/aeNMRqd9QqmLIaHcho2KLqv9nQL82mL/YlCqYSt1za"
            + "xOUZhTRuT6L7MKLxTS2BNVeMMKpqFLV9xhHz6elAjGQs98NqqRInwip54c6J+nl7SIVVDUPqDn59AdV//Il8eK+z+ioaw28w"
            + "oeSebgUs3ySu23aWFIFrLK3GvNd99JorU9njWXEtRshng7ZPubCUDGZQZjFHP/lxrpcCj6/2Y65+XgeZNtZYpvOUMzTWLaEQ"
            + "7XH9TaUFUtXZRLREkkTQH30mos/ukSj+/Mrd3I0Zd78u/o04D9fNZ4U0QZgIpsE/eSmowK6vCWffP3/Fik90WGeGyIDrRcoQ"
            + "gxI0zdV3oNCERu0JkUImXCNaZAtoecz9qJsAvCc+Ib6UCrb2mfP6xqDj7+zLbQv4gJiDseTMZdgGBOcU0ZQ2I0BAHEa9+O3F"
            + "kHdp4/vdsZmhRxyELClWqOKAULWW+iK83Gk54g1ZU1cudzxAUfHZfJ7JLXi07eJgeEENODfHWIVE8K6nSnpF/vkSCpUMkA7t"
            + "AouS/ngJKHPunELOUjHt0Z9XnMH92aqnoHbn/jltwZPVGISh1EI2iCPgRDlWFroBQOYHR6Qp2TJKiVP3C+Y3Evgw57pb5Pom"
            + "fOujCMZ2gwit+ZpDhh4YdnYRn5+QZd8nfqnuA4MG9CZJDin9KnLdwkc9m4qba2eLn6scIdRb7cdQ1/dbBG0rrCL4aOX/8nJI"
            + "Rqm4n51pVvqOJdRbo6kO0u9zX+C4UmAJ3vbORRUuVamlbkt68J7bxuxBLoUIxXIm+pvgBOZLKJbdYXW6vA6lxb38AxoZrsvR"
            + "L/c9T1VVBIeBICiws0AvUIr8OYhDMmslN93R5r8sx2DJvqKqcjNFr2PjPYxJpQ+2MmRVAtxCQW4aY2/SiF+jMqPEVsSCwBzh"
            + "3wUH8nVmW8zJsaPFwGacJ79qCok0XPNe1H8e+HDtoPCZsOde+MrZs7mgmUTWJDgVq5ctsFT2Pcl3wKCUtzMGv29rt5wHCjR0"
            + "5271FgX7KFmltzHxaPBvGUBkRPvz8uuI1c12/DKb5BL0G9BvfQI2KheXcQl97Zv1tT4Qpe4uiHtAJT+lBaWaJXK8kF4h/h96"
            + "eDaEIgYHt76WfCwfYTWOxivDGuRBAI3wrSN/+uU+RhjWyAri1tynUZ8npkgl4SJiLF1gYh2IRGW5QQ3JHQFgIGHvFA73GyvI"
            + "084F+zHyzwKzWjXQb6FkWth7X6BY3y/Fs6wbLKBbKbVUreBvvrOU0zMzXIe5PinSx0Nw3LvAbX4ibcnpeADI+NegNMTv6DZ2"
            + "AReGw7VbMdSBKUNr1Ay0ZKH5Npjy/7b+osugyseamc4RS3LpTUlu4sueS3l8INSYU4TpS9jwDBBA6DekablCRV9JEdr0V6bp"
            + "AYAzrVmxWnrbC0zJy/zEQhLqYWZTvyiYsCqJFDL864l/aCUeLibFuTbGY3UPh5M8p4I0wAV+gOX1QhKtAXlu0AL1";

    /** One account: the token's subject is its id. */
    public static final class Account {
        public final String id = UUID.randomUUID().toString();
        public final String email;
        final String password;

        Account(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    private final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByRefreshToken = new ConcurrentHashMap<>();
    /** Ids of the accounts whose subscription the store put on hold (test hook). */
    private final Set<String> onHold = ConcurrentHashMap.newKeySet();
    /** Emails that asked for a reset-password mail, in order. */
    public final List<String> resetRequests = new ArrayList<>();

    private final RSAPrivateCrtKey privateKey;
    private final PublicKey publicKey;
    private StubServer server;

    public AuthBackend() {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            privateKey = (RSAPrivateCrtKey) factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(TEST_PRIVATE_KEY)));
            publicKey = factory.generatePublic(
                    new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.handle(AUTH_HOST, "/auth/realms/garrino/protocol/openid-connect/token", this::token);
        server.handle(ACCOUNT_HOST, "/api/register", this::registerAccount);
        server.handle(ACCOUNT_HOST, "/api/reset-password", this::resetPassword);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(StubServer.body(exchange));
        // Any client_id, even an empty one, is accepted and no client secret is checked, unlike
        // Keycloak, which refuses a client it does not know.
        String clientId = form.getOrDefault("client_id", "");
        Account account;
        if ("password".equals(form.get("grant_type"))) {
            account = accountsByEmail.get(key(form.get("username")));
            if (account == null || !account.password.equals(form.get("password"))) {
                StubServer.json(exchange, 401, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid user credentials\"}");
                return;
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            // A refresh token here is an opaque random id that works once and never expires by
            // time, though refresh_expires_in is reported; Keycloak issues refresh tokens as
            // signed JWTs and rejects them once they expire.
            account = accountsByRefreshToken.remove(form.getOrDefault("refresh_token", ""));
            if (account == null || accountsByEmail.get(key(account.email)) != account) {
                StubServer.json(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Token is not active\"}");
                return;
            }
        } else {
            StubServer.json(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String refreshToken = UUID.randomUUID().toString();
        accountsByRefreshToken.put(refreshToken, account);
        JsonObject response = new JsonObject();
        response.addProperty("access_token", accessToken(account, clientId));
        response.addProperty("expires_in", ACCESS_SECONDS);
        response.addProperty("refresh_expires_in", REFRESH_SECONDS);
        response.addProperty("refresh_token", refreshToken);
        response.addProperty("token_type", "Bearer");
        StubServer.json(exchange, 200, response.toString());
    }

    private void registerAccount(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        String email = request.get("email").getAsString();
        Account account = new Account(email, request.get("password").getAsString());
        if (accountsByEmail.putIfAbsent(key(email), account) != null) {
            StubServer.json(exchange, 409, "{\"errorMessage\":\"Un compte existe d\u00e9j\u00e0 avec cette adresse e-mail.\"}");
            return;
        }
        StubServer.json(exchange, 201, "{\"id\":\"" + account.id + "\"}");
    }

    private void resetPassword(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        synchronized (resetRequests) {
            resetRequests.add(request.get("email").getAsString());
        }
        StubServer.json(exchange, 200, "{}");
    }

    /** The account an "Authorization: Bearer ..." header signs for, or null if the token is not valid now. */
    public Account account(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String[] parts = authorization.substring("Bearer ".length()).split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!signature.verify(Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
                return null;
            }
            Account account = accountsByEmail.get(key(claims.get("email").getAsString()));
            return account != null && account.id.equals(claims.get("sub").getAsString()) ? account : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Removes the account: its password and refresh tokens stop working. */
    public void deleteAccount(Account account) {
        accountsByEmail.remove(key(account.email), account);
        accountsByRefreshToken.values().removeIf(a -> a == account);
    }

    /**
     * Test hook: the store puts the subscription of that account on hold (a renewal was not paid).
     * It grants nothing: an account without a subscription keeps no role, a subscriber loses "abonne".
     */
    public void putSubscriptionOnHold(String email) {
        onHold.add(accountsByEmail.get(key(email)).id);
    }

    private String accessToken(Account account, String clientId) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        // The header carries no kid, unlike Keycloak's tokens, which name their signing key there.
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("azp", clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ACCESS_SECONDS);
        claims.addProperty("sub", account.id);
        claims.addProperty("email", account.email);
        List<AgentSmithBackend.Grant> grants = server.backend(AgentSmithBackend.class).grants(account.id);
        boolean pass = grants.stream().anyMatch(g -> g.productId().contains("digipass"));
        boolean solo = grants.stream().anyMatch(g -> !g.productId().contains("digipass"));
        claims.add("realm_access", pass ? roles("offline_access", "digipass") : roles("offline_access"));
        JsonObject resourceAccess = new JsonObject();
        resourceAccess.add(clientId, !solo ? roles() : onHold.contains(account.id) ? roles("on_hold") : roles("abonne"));
        claims.add("resource_access", resourceAccess);
        String signed = base64Url(header.toString()) + "." + base64Url(claims.toString());
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(signed.getBytes(StandardCharsets.US_ASCII));
            return signed + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject roles(String... roles) {
        JsonArray list = new JsonArray();
        for (String role : roles) {
            list.add(role);
        }
        JsonObject object = new JsonObject();
        object.add("roles", list);
        return object;
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
