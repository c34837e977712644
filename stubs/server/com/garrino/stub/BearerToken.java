package com.garrino.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the backend stand-ins (not a real service): reads the bearer token of a request. The
 * sign-in stand-in's tokens are JWTs; their payload is read without checking the signature, as
 * the stand-ins only need to know whose request it is.
 */
final class BearerToken {

    private BearerToken() {
    }

    /** The token of the Authorization header, with or without its "Bearer " prefix; null if none. */
    static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return null;
        }
        String token = header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7) : header;
        token = token.trim();
        return token.isEmpty() ? null : token;
    }

    /** The payload of a JWT, or null when the token is not one. */
    static JsonObject claims(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] json = Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", ""));
            JsonElement payload = JsonParser.parseString(new String(json, StandardCharsets.UTF_8));
            return payload.isJsonObject() ? payload.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The subject ("sub") of the request's token, or null when there is no readable one. */
    static String subject(HttpExchange exchange) {
        JsonObject claims = claims(token(exchange));
        if (claims == null || !claims.has("sub") || !claims.get("sub").isJsonPrimitive()) {
            return null;
        }
        String sub = claims.get("sub").getAsString();
        return sub.isEmpty() ? null : sub;
    }

    /** A string claim of the request's token, or null. */
    static String claim(HttpExchange exchange, String name) {
        JsonObject claims = claims(token(exchange));
        if (claims == null || !claims.has(name) || !claims.get(name).isJsonPrimitive()) {
            return null;
        }
        return claims.get(name).getAsString();
    }
}
