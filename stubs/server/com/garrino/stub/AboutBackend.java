package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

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
            StubServer.send(exchange, 200, "application/json; charset=utf-8",
                    about.replace("https://" + HOST + "/", base).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/" + HOST + PATH + "images/") && about.contains("\"https:/" + path + "\"")) {
            image(exchange, path.endsWith(".jpg"));
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }

    /** A plain grey picture: a wide JPEG (the team photo) or a square PNG (logos, store badges). */
    private static void image(HttpExchange exchange, boolean jpeg) throws IOException {
        BufferedImage image = jpeg ? new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, jpeg ? "jpg" : "png", bytes);
        StubServer.send(exchange, 200, jpeg ? "image/jpeg" : "image/png", bytes.toByteArray());
    }
}
