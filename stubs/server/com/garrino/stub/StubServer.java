package com.garrino.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backends, not the real services: one HTTP server on loopback that each
 * backend stand-in (a {@link Backend}) joins under the host name of the service it replaces. The
 * app reaches it through the setting {@code cdr.server}: {@code https://host/path} becomes
 * {@code http://127.0.0.1:PORT/host/path} (see com.garrino.cdr.utils.ServerUrl).
 */
public final class StubServer {

    /** One backend stand-in: it registers its handlers on the server. */
    public interface Backend {
        void register(StubServer server);
    }

    /** Every backend the server runs. */
    static List<Backend> backends() {
        List<Backend> list = new ArrayList<>();
        list.add(new AssetBackend());
        list.add(new ReportBackend());
        list.add(new AboutBackend());
        list.add(new FaqBackend());
        list.add(new RemoteMessageBackend());
        list.add(new YoutubeBackend());
        list.add(new TimeBackend());
        list.add(new BookmarkBackend());
        list.add(new AgentSmithBackend());
        list.add(new GraphQLBackend());
        list.add(new UpdateAppBackend());
        list.add(new AuthBackend());
        list.add(new UserProfileBackend());
        return list;
    }

    private final HttpServer http;
    private final List<Backend> running;

    private StubServer(HttpServer http, List<Backend> running) {
        this.http = http;
        this.running = running;
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) with every backend. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        StubServer server = new StubServer(http, backends());
        for (Backend backend : server.running) {
            backend.register(server);
        }
        http.start();
        return server;
    }

    /** Base URL to give the app as the {@code cdr.server} setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The running backend of that type, for tests that look at what it received. */
    public <T extends Backend> T backend(Class<T> type) {
        for (Backend backend : running) {
            if (type.isInstance(backend)) {
                return type.cast(backend);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Serves {@code https://host/path...} of the real service: requests under /host/path. */
    public void handle(String host, String path, HttpHandler handler) {
        http.createContext("/" + host + path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    public void stop() {
        http.stop(0);
    }

    // ---- helpers for backends ----

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    /** A plain grey picture of that size, as "jpg" or "png" (thumbnails, logos, photos). */
    public static void image(HttpExchange exchange, int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        send(exchange, 200, format.equals("png") ? "image/png" : "image/jpeg", bytes.toByteArray());
    }

    /** Runs the server alone: {@code java ... com.garrino.stub.StubServer [port]}. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on " + server.url());
        Thread.currentThread().join();
    }
}
