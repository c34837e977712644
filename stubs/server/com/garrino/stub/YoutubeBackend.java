/*
 * Serves the app's key endpoint, the two video-API resources and the thumbnails from one in-memory
 * playlist, whose times are recomputed from the clock at each request; clearPlaylist, exceedQuota
 * and reset change what every later request sees. Only the places where this stub answers
 * differently from the real YouTube Data API are noted below.
 */
package com.garrino.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video backends (not the real services).
 * <ul>
 * <li>The app's key endpoint {@code GET https://videos.garrino.io/api-key}: with the header
 * {@code X-API-KEY: API_KEY_PLACEHOLDER} (the app's own key) it answers {@code {"key":"<KEY>"}}, else 401.</li>
 * <li>The YouTube Data API v3, {@code playlistItems} and {@code videos}, at
 * {@code https://www.googleapis.com/youtube/v3/} (the {@code key} parameter must be {@link #KEY}, else
 * 403) and behind the app's proxy {@code https://videos.garrino.io/youtube/v3/} (the proxy holds the
 * key: no {@code key} is needed there, a wrong one still gets 403). playlistItems pages with
 * {@code maxResults} (0 to 50, default 5) and {@code pageToken}; videos takes up to 50 ids.</li>
 * </ul>
 * The playlist {@link #PLAYLIST_ID} holds a live now, two upcoming lives, an ended live and a plain
 * video, with times computed from the current time at each request. Thumbnails are served here too:
 * their URLs ({@code https://i.ytimg.com/vi/<id>/<size>.jpg}) are handed out in the {@code cdr.server}
 * form, pointing at this server, so that showing them stays on this machine.
 */
public final class YoutubeBackend implements StubServer.Backend {

    static final String HOST = "videos.garrino.io";
    static final String GOOGLE_HOST = "www.googleapis.com";
    static final String THUMBNAIL_HOST = "i.ytimg.com";
    static final String APP_KEY = "API_KEY_PLACEHOLDER";
    /** The YouTube key the key endpoint hands out. */
    public static final String KEY = "cle-youtube-bouchon";
    public static final String PLAYLIST_ID = "PLhUixbJMBJbJtjfuMiSUSSw3-D-2cF6yl";
    static final String CHANNEL_ID = "UCexamplechannel000000000";

    enum Kind { LIVE, UPCOMING, ENDED, VIDEO }

    /** A video of the playlist; its start is {@code start} away from the time of the request. */
    record Video(String id, String title, Kind kind, Duration start) {
    }

    private final List<Video> playlist = new CopyOnWriteArrayList<>();
    private volatile boolean quotaExceeded;

    public YoutubeBackend() {
        reset();
    }

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/api-key", this::apiKey);
        server.handle(HOST, "/youtube/v3/", exchange -> api(exchange, HOST, false));
        server.handle(GOOGLE_HOST, "/youtube/v3/", exchange -> api(exchange, GOOGLE_HOST, true));
        server.handle(THUMBNAIL_HOST, "/vi/", this::thumbnail);
    }

    /** Empties the playlist. */
    public void clearPlaylist() {
        playlist.clear();
    }

    /** From now on the video API answers 403 quotaExceeded, as when the day's quota is spent. */
    public void exceedQuota() {
        quotaExceeded = true;
    }

    /** Puts back the default playlist and the quota. */
    public void reset() {
        quotaExceeded = false;
        playlist.clear();
        playlist.add(new Video("liveDirect1", "Code de la Route : Live révision, les priorités", Kind.LIVE,
                Duration.ofMinutes(-20)));
        playlist.add(new Video("liveDemain1", "Code de la Route : Live spécial examen, les questions pièges",
                Kind.UPCOMING, Duration.ofDays(1)));
        playlist.add(new Video("liveSemain1", "Code de la Route : Live, la signalisation", Kind.UPCOMING,
                Duration.ofDays(7)));
        playlist.add(new Video("replayDist1", "Code de la Route : Replay, les distances de sécurité", Kind.ENDED,
                Duration.ofDays(-3)));
        playlist.add(new Video("videoFeux01", "Code de la Route : Les feux de croisement", Kind.VIDEO,
                Duration.ofDays(-10)));
    }

    private void apiKey(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/api-key")) {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
        } else if (!APP_KEY.equals(exchange.getRequestHeaders().getFirst("X-API-KEY"))) {
            StubServer.json(exchange, 401, "{\"error\":\"clé d'application invalide\"}");
        } else {
            StubServer.json(exchange, 200, "{\"key\":\"" + KEY + "\"}");
        }
    }

    private void api(HttpExchange exchange, String host, boolean keyRequired) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = query.get("key");
        if (keyRequired ? !KEY.equals(key) : key != null && !KEY.equals(key)) {
            error(exchange, 403, "forbidden", "La clé d'API est absente ou invalide.");
            return;
        }
        if (quotaExceeded) {
            error(exchange, 403, "quotaExceeded", "Le quota de requêtes du jour est épuisé.");
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            error(exchange, 405, "methodNotAllowed", "Méthode non permise.");
            return;
        }
        String resource = exchange.getRequestURI().getPath().substring(("/" + host + "/youtube/v3/").length());
        String part = query.get("part");
        if (!resource.equals("playlistItems") && !resource.equals("videos")) {
            error(exchange, 404, "notFound", "Ressource inconnue.");
        } else if (part == null || part.isEmpty()) {
            error(exchange, 400, "required", "Le paramètre part est requis.");
        } else if (resource.equals("playlistItems")) {
            // Part names other than snippet and contentDetails here, or snippet and
            // liveStreamingDetails in videos, are silently skipped. The real YouTube Data API
            // rejects an unknown part name with a 400 error.
            playlistItems(exchange, query, Arrays.asList(part.split(",")));
        } else {
            videos(exchange, query, Arrays.asList(part.split(",")));
        }
    }

    private void playlistItems(HttpExchange exchange, Map<String, String> query, List<String> parts) throws IOException {
        if (!PLAYLIST_ID.equals(query.get("playlistId"))) {
            error(exchange, 404, "playlistNotFound", "Playlist introuvable.");
            return;
        }
        int maxResults;
        int offset;
        try {
            maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
            offset = query.containsKey("pageToken") ? pageOffset(query.get("pageToken")) : 0;
        } catch (IllegalArgumentException e) {
            error(exchange, 400, "invalidParameter", "maxResults ou pageToken invalide.");
            return;
        }
        if (maxResults < 0 || maxResults > 50) {
            error(exchange, 400, "invalidParameter", "maxResults doit être compris entre 0 et 50.");
            return;
        }
        List<Video> videos = new ArrayList<>(playlist);
        Instant now = Instant.now();
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(videos.size(), offset + maxResults); i++) {
            Video video = videos.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", "PLI" + video.id());
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("publishedAt", date(publishedAt(video, now)));
                snippet.addProperty("channelId", CHANNEL_ID);
                snippet.addProperty("title", video.title());
                snippet.addProperty("description", "");
                snippet.add("thumbnails", thumbnails(exchange, video));
                snippet.addProperty("channelTitle", "Code de la route");
                snippet.addProperty("playlistId", PLAYLIST_ID);
                snippet.addProperty("position", i);
                JsonObject resourceId = new JsonObject();
                resourceId.addProperty("kind", "youtube#video");
                resourceId.addProperty("videoId", video.id());
                snippet.add("resourceId", resourceId);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("videoId", video.id());
                details.addProperty("videoPublishedAt", date(publishedAt(video, now)));
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("kind", "youtube#playlistItemListResponse");
        if (offset + maxResults < videos.size() && maxResults > 0) {
            page.addProperty("nextPageToken", pageToken(offset + maxResults));
        }
        if (offset > 0) {
            page.addProperty("prevPageToken", pageToken(Math.max(0, offset - maxResults)));
        }
        page.add("pageInfo", pageInfo(videos.size(), maxResults));
        page.add("items", items);
        StubServer.json(exchange, 200, page.toString());
    }

    private void videos(HttpExchange exchange, Map<String, String> query, List<String> parts) throws IOException {
        String ids = query.get("id");
        // A missing or empty id gives an empty item list with status 200 here. The real videos
        // endpoint answers 400 when no filter such as id or chart is given.
        List<String> idList = ids == null || ids.isEmpty() ? List.of() : Arrays.asList(ids.split(","));
        if (idList.size() > 50) {
            error(exchange, 400, "invalidParameter", "50 identifiants au plus.");
            return;
        }
        Instant now = Instant.now();
        JsonArray items = new JsonArray();
        for (String id : idList) {
            Video video = playlist.stream().filter(v -> v.id().equals(id)).findFirst().orElse(null);
            if (video == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", video.id());
            Instant start = now.plus(video.start()).truncatedTo(ChronoUnit.SECONDS);
            if (parts.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("publishedAt", date(publishedAt(video, now)));
                snippet.addProperty("channelId", CHANNEL_ID);
                snippet.addProperty("title", video.title());
                snippet.addProperty("description", "");
                snippet.add("thumbnails", thumbnails(exchange, video));
                snippet.addProperty("channelTitle", "Code de la route");
                snippet.addProperty("liveBroadcastContent",
                        video.kind() == Kind.LIVE ? "live" : video.kind() == Kind.UPCOMING ? "upcoming" : "none");
                item.add("snippet", snippet);
            }
            if (parts.contains("liveStreamingDetails") && video.kind() != Kind.VIDEO) {
                JsonObject details = new JsonObject();
                if (video.kind() != Kind.UPCOMING) {
                    details.addProperty("actualStartTime", date(start.plusSeconds(60)));
                }
                if (video.kind() == Kind.ENDED) {
                    details.addProperty("actualEndTime", date(start.plus(Duration.ofHours(1))));
                }
                details.addProperty("scheduledStartTime", date(start));
                if (video.kind() == Kind.LIVE) {
                    details.addProperty("concurrentViewers", "42");
                }
                if (video.kind() != Kind.ENDED) {
                    details.addProperty("activeLiveChatId", "chat" + video.id());
                }
                item.add("liveStreamingDetails", details);
            }
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "youtube#videoListResponse");
        list.add("pageInfo", pageInfo(items.size(), items.size()));
        list.add("items", items);
        StubServer.json(exchange, 200, list.toString());
    }

    private static Instant publishedAt(Video video, Instant now) {
        Instant start = now.plus(video.start());
        return (video.kind() == Kind.VIDEO ? start : start.minus(Duration.ofDays(2))).truncatedTo(ChronoUnit.SECONDS);
    }

    private static JsonObject thumbnails(HttpExchange exchange, Video video) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + THUMBNAIL_HOST;
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
                {"high", "hqdefault", "480", "360"}, {"standard", "sddefault", "640", "480"}};
        for (String[] size : sizes) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", base + "/vi/" + video.id() + "/" + size[1] + ".jpg");
            thumbnail.addProperty("width", Integer.parseInt(size[2]));
            thumbnail.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], thumbnail);
        }
        return thumbnails;
    }

    /** A plain grey JPEG of the size named by the file name, for a video of the playlist. */
    private void thumbnail(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(("/" + THUMBNAIL_HOST + "/vi/").length()).split("/");
        Map<String, int[]> sizes = Map.of("default.jpg", new int[]{120, 90}, "mqdefault.jpg", new int[]{320, 180},
                "hqdefault.jpg", new int[]{480, 360}, "sddefault.jpg", new int[]{640, 480});
        if (path.length != 2 || !sizes.containsKey(path[1])
                || playlist.stream().noneMatch(video -> video.id().equals(path[0]))) {
            StubServer.send(exchange, 404, "text/plain", "introuvable");
            return;
        }
        int[] size = sizes.get(path[1]);
        StubServer.image(exchange, size[0], size[1], "jpg");
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", total);
        pageInfo.addProperty("resultsPerPage", perPage);
        return pageInfo;
    }

    /** The API's date form, to the second: 2024-05-02T18:00:00Z. */
    private static String date(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String pageToken(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("page:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int pageOffset(String token) {
        String text = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
        if (!text.startsWith("page:")) {
            throw new IllegalArgumentException(token);
        }
        return Integer.parseInt(text.substring(5));
    }

    private static void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", "youtube.api");
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        StubServer.json(exchange, code, body.toString());
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            query.put(name, value);
        }
        return query;
    }
}
