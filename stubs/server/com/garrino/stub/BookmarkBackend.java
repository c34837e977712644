/*
 * Holds every user's lesson and quiz records in two in-memory lists that share one id counter,
 * filtered by the token subject, which BearerToken reads without verifying it. serve checks the
 * path, then the method, then the token, and routes to uploads and downloads; validation errors,
 * bad dates, bad numbers and bad JSON thrown below all become 422. Each upload checks all entries
 * before storing any, so one bad entry leaves nothing changed. The synchronized methods keep
 * uploads, downloads, putLesson and addQuiz from interleaving. Downloads filter by product and by
 * an inclusive from-date, then page the result: page 2 with perPage 20 over 45 records returns
 * items 20 to 39, with last_page 3.
 */
package com.garrino.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Stand-in for the bookmark service (not the real service): each user's lesson and quiz progress,
 * under https://bookmark.service.example/api/v1/ as the app's IServiceBookmark declares it. The
 * user is the subject ("sub") of the bearer token (a JWT, read without checking it); no readable
 * token gets 401.
 * <ul>
 * <li>{@code POST lesson-progresses/bulk} {@code [{"learning_id":12,"status":"not-started"|"in-progress"|"done","product":"codedelaroute"}]}:
 * one progress per user, product and lesson, updated in place → {@code {"data":[{"id","learning_id","status","product","created_at","updated_at"}]}}.</li>
 * <li>{@code GET lesson-progresses?filter[product]=&filter[updated_after]=&page=&perPage=} → those updated at or after
 * that date: {@code {"data":[…],"meta":{"current_page","last_page","per_page","total"}}}.</li>
 * <li>{@code POST quiz-progresses/bulk} {@code [{"learning_id","type":"standard"|"mock-exam"|"feuvert-mort-subite","score","status":"not-started"|"done","product"}]}:
 * each entry is a new record, answered in the order sent → {@code {"data":[{"id","learning_id","type","score","status","product","created_at"}]}}.</li>
 * <li>{@code GET quiz-progresses?filter[product]=&filter[created_after]=&page=&perPage=}, as for lessons.</li>
 * </ul>
 * Dates are UTC, {@code 2024-05-02T18:00:00Z}; a wrong body or filter gets 422.
 */
public final class BookmarkBackend implements StubServer.Backend {

    static final String HOST = "bookmark.service.example";
    static final String PATH = "/api/v1/";

    public record Lesson(int id, String user, String product, int learningId, String status, Instant createdAt,
                         Instant updatedAt) {
    }

    public record Quiz(int id, String user, String product, int learningId, String type, int score, String status,
                       Instant createdAt) {
    }

    private static final Set<String> LESSON_STATUSES = Set.of("not-started", "in-progress", "done");
    private static final Set<String> QUIZ_STATUSES = Set.of("not-started", "done");
    private static final Set<String> QUIZ_TYPES = Set.of("standard", "mock-exam", "feuvert-mort-subite");

    private final List<Lesson> lessons = new ArrayList<>();
    private final List<Quiz> quizzes = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public void register(StubServer server) {
        server.handle(HOST, PATH, this::serve);
    }

    /** The lesson progress kept for that user (token subject). */
    public synchronized List<Lesson> lessons(String user) {
        return lessons.stream().filter(l -> l.user().equals(user)).toList();
    }

    /** The quiz records kept for that user (token subject), oldest first. */
    public synchronized List<Quiz> quizzes(String user) {
        return quizzes.stream().filter(q -> q.user().equals(user)).toList();
    }

    /** Sets a lesson progress for that user, as an upload from another device would. */
    public synchronized Lesson putLesson(String user, String product, int learningId, String status) {
        Instant now = Instant.now();
        for (int i = 0; i < lessons.size(); i++) {
            Lesson old = lessons.get(i);
            if (old.user().equals(user) && old.product().equals(product) && old.learningId() == learningId) {
                Lesson updated = new Lesson(old.id(), user, product, learningId, status, old.createdAt(), now);
                lessons.set(i, updated);
                return updated;
            }
        }
        Lesson lesson = new Lesson(ids.incrementAndGet(), user, product, learningId, status, now, now);
        lessons.add(lesson);
        return lesson;
    }

    /** Adds a quiz record for that user, as an upload from another device would. */
    public synchronized Quiz addQuiz(String user, String product, int learningId, String type, int score, String status) {
        Quiz quiz = new Quiz(ids.incrementAndGet(), user, product, learningId, type, score, status, Instant.now());
        quizzes.add(quiz);
        return quiz;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(("/" + HOST + PATH).length());
        String method = exchange.getRequestMethod();
        boolean known = path.equals("lesson-progresses") || path.equals("quiz-progresses")
                || path.equals("lesson-progresses/bulk") || path.equals("quiz-progresses/bulk");
        if (!known) {
            StubServer.json(exchange, 404, "{\"message\":\"Introuvable.\"}");
            return;
        }
        if (!method.equals(path.endsWith("/bulk") ? "POST" : "GET")) {
            StubServer.json(exchange, 405, "{\"message\":\"Méthode non permise.\"}");
            return;
        }
        String user = BearerToken.subject(exchange);
        if (user == null) {
            StubServer.json(exchange, 401, "{\"message\":\"Unauthenticated.\"}");
            return;
        }
        try {
            switch (path) {
                case "lesson-progresses/bulk" -> StubServer.json(exchange, 200, uploadLessons(user, StubServer.body(exchange)));
                case "quiz-progresses/bulk" -> StubServer.json(exchange, 200, uploadQuizzes(user, StubServer.body(exchange)));
                default -> {
                    Map<String, String> query = YoutubeBackend.query(exchange.getRequestURI().getRawQuery());
                    StubServer.json(exchange, 200, path.equals("lesson-progresses") ? downloadLessons(user, query)
                            : downloadQuizzes(user, query));
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException
                 | DateTimeParseException | JsonParseException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Données invalides : " + e.getMessage());
            StubServer.json(exchange, 422, error.toString());
        }
    }

    private synchronized String uploadLessons(String user, String body) {
        List<JsonObject> items = items(body);
        for (JsonObject item : items) {
            check(LESSON_STATUSES.contains(string(item, "status")), "status");
            check(string(item, "product") != null, "product");
            item.get("learning_id").getAsInt();
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : items) {
            data.add(json(putLesson(user, string(item, "product"), item.get("learning_id").getAsInt(), string(item, "status"))));
        }
        return wrap(data).toString();
    }

    private synchronized String uploadQuizzes(String user, String body) {
        List<JsonObject> items = items(body);
        for (JsonObject item : items) {
            check(QUIZ_STATUSES.contains(string(item, "status")), "status");
            check(QUIZ_TYPES.contains(string(item, "type")), "type");
            check(string(item, "product") != null, "product");
            item.get("learning_id").getAsInt();
            item.get("score").getAsInt();
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : items) {
            data.add(json(addQuiz(user, string(item, "product"), item.get("learning_id").getAsInt(),
                    string(item, "type"), item.get("score").getAsInt(), string(item, "status"))));
        }
        return wrap(data).toString();
    }

    private synchronized String downloadLessons(String user, Map<String, String> query) {
        Instant after = date(query.get("filter[updated_after]"));
        String product = query.get("filter[product]");
        List<JsonObject> found = lessons.stream()
                .filter(l -> l.user().equals(user) && (product == null || l.product().equals(product))
                        && !l.updatedAt().isBefore(after))
                .map(BookmarkBackend::json).toList();
        return page(found, query);
    }

    private synchronized String downloadQuizzes(String user, Map<String, String> query) {
        Instant after = date(query.get("filter[created_after]"));
        String product = query.get("filter[product]");
        Predicate<Quiz> wanted = q -> q.user().equals(user) && (product == null || q.product().equals(product))
                && !q.createdAt().isBefore(after);
        return page(quizzes.stream().filter(wanted).map(BookmarkBackend::json).toList(), query);
    }

    private static String page(List<JsonObject> all, Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int perPage = query.containsKey("perPage") ? Integer.parseInt(query.get("perPage")) : 20;
        check(page >= 1 && perPage >= 1, "page");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            data.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
        meta.addProperty("per_page", perPage);
        meta.addProperty("total", all.size());
        JsonObject result = wrap(data);
        result.add("meta", meta);
        return result.toString();
    }

    private static List<JsonObject> items(String body) {
        JsonElement parsed = JsonParser.parseString(body);
        check(parsed.isJsonArray(), "liste attendue");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : parsed.getAsJsonArray()) {
            check(element.isJsonObject() && element.getAsJsonObject().has("learning_id"), "learning_id");
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private static JsonObject json(Lesson lesson) {
        JsonObject json = new JsonObject();
        json.addProperty("id", lesson.id());
        json.addProperty("learning_id", lesson.learningId());
        json.addProperty("status", lesson.status());
        json.addProperty("product", lesson.product());
        json.addProperty("created_at", date(lesson.createdAt()));
        json.addProperty("updated_at", date(lesson.updatedAt()));
        return json;
    }

    private static JsonObject json(Quiz quiz) {
        JsonObject json = new JsonObject();
        json.addProperty("id", quiz.id());
        json.addProperty("learning_id", quiz.learningId());
        json.addProperty("type", quiz.type());
        json.addProperty("score", quiz.score());
        json.addProperty("status", quiz.status());
        json.addProperty("product", quiz.product());
        json.addProperty("created_at", date(quiz.createdAt()));
        return json;
    }

    private static JsonObject wrap(JsonArray data) {
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static String date(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A filter date; none means from the beginning. */
    private static Instant date(String text) {
        return text == null || text.isEmpty() ? Instant.EPOCH : OffsetDateTime.parse(text).toInstant();
    }

    private static String string(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void check(boolean valid, String field) {
        if (!valid) {
            throw new IllegalArgumentException(field);
        }
    }
}
