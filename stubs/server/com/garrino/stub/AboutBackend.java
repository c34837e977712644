package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the About page file (not the real service): it serves
 * https://about-content.example/ApplicationsMobiles/Apropos/apropos.json from the data file
 * stubs/server-data/about.json (a few products and partners, in French). The images the file names
 * (https://about-content.example/ApplicationsMobiles/Apropos/images/...) are served here too, each a
 * plain grey picture: their URLs are handed out in the {@code cdr.server} form, pointing at this
 * server, so that showing them stays on this machine.
 */
public final class AboutBackend implements StubServer.Backend {

    static final String HOST = "about-content.example";
    static final String PATH = "/ApplicationsMobiles/Apropos/";

    private String about;

    @Override
    public void register(StubServer server) {
        Path file = Paths.get(System.getProperty("cdr.server.data", "stubs/server-data"), "about.json");
        try {
            about = Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException("fichier " + file + " illisible", e);
        }
        server.handle(HOST, PATH, this::serve);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("GET")) {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        } else if (path.equals("/" + HOST + PATH + "apropos.json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + HOST + "/";
            StubServer.json(exchange, 200, about.replace("https://" + HOST + "/", base));
        } else if (path.startsWith("/" + HOST + PATH + "images/") && about.contains("\"https:/" + path + "\"")) {
            boolean photo = path.endsWith(".jpg"); // the team photo; the others are logos and store badges
            StubServer.image(exchange, photo ? 640 : 96, photo ? 320 : 96, photo ? "jpg" : "png");
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }
}
