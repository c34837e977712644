package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the About page file (not the real service): it serves
 * https://about-content.example/ApplicationsMobiles/Apropos/apropos.json from the data file
 * stubs/server-data/about.json (a few products and partners, in French).
 */
public final class AboutBackend implements StubServer.Backend {

    static final String HOST = "about-content.example";
    static final String PATH = "/ApplicationsMobiles/Apropos/";

    private byte[] about;

    @Override
    public void register(StubServer server) {
        Path file = Paths.get(System.getProperty("cdr.server.data", "stubs/server-data"), "about.json");
        try {
            about = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new IllegalStateException("fichier " + file + " illisible", e);
        }
        server.handle(HOST, PATH, this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")
                && exchange.getRequestURI().getPath().equals("/" + HOST + PATH + "apropos.json")) {
            StubServer.send(exchange, 200, "application/json; charset=utf-8", about);
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }
}
