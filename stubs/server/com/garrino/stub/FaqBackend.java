/*
 * Reads faq.json once at registration (an unreadable file throws IllegalStateException); only a
 * GET of faq_cdr.json gets it, anything else gets 404.
 */
package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the FAQ file (not the real service): it serves
 * https://learning-assets.example/mobile-apps/FAQ/faq_cdr.json from the data file
 * stubs/server-data/faq.json (a few categories and questions, in French).
 */
public final class FaqBackend implements StubServer.Backend {

    static final String HOST = "learning-assets.example";
    static final String PATH = "/mobile-apps/FAQ/";

    private byte[] faq;

    @Override
    public void register(StubServer server) {
        Path file = Paths.get(System.getProperty("cdr.server.data", "stubs/server-data"), "faq.json");
        try {
            faq = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new IllegalStateException("fichier " + file + " illisible", e);
        }
        server.handle(HOST, PATH, this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")
                && exchange.getRequestURI().getPath().equals("/" + HOST + PATH + "faq_cdr.json")) {
            StubServer.send(exchange, 200, "application/json; charset=utf-8", faq);
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }
}
