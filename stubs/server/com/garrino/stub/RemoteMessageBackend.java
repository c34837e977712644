package com.garrino.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the urgent-message file (not the real service): it serves
 * https://remote-messages.example/ApplicationsMobiles/NotificationUrgente/urgent_push_notification.json.
 * By default the file holds no message to show ({@code "notif_android": false}), as the real file
 * usually does; a test sets one with {@link #setMessage}.
 */
public final class RemoteMessageBackend implements StubServer.Backend {

    static final String HOST = "remote-messages.example";
    static final String PATH = "/ApplicationsMobiles/NotificationUrgente/";

    private volatile JsonObject message = entry(false, 0, "", "");

    @Override
    public void register(StubServer server) {
        server.handle(HOST, PATH, this::serve);
    }

    /** Publishes a message to show, under that version (the app shows each version once). */
    public void setMessage(int version, String title, String text) {
        message = entry(true, version, title, text);
    }

    /** Back to the default file, with no message to show. */
    public void clearMessage() {
        message = entry(false, 0, "", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")
                && exchange.getRequestURI().getPath().equals("/" + HOST + PATH + "urgent_push_notification.json")) {
            JsonObject file = new JsonObject();
            file.add("cdr", message);
            StubServer.json(exchange, 200, file.toString());
        } else {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        }
    }

    private static JsonObject entry(boolean display, int version, String title, String text) {
        JsonObject entry = new JsonObject();
        entry.addProperty("notif_android", display);
        entry.addProperty("message_version", version);
        entry.addProperty("update_title", title);
        entry.addProperty("update_text", text);
        return entry;
    }
}
