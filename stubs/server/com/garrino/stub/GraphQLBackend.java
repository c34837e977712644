/*
 * Checks the path, POST and a JSON body with a query, takes the root field as the first name after
 * the first brace, and needs a token subject except for SessionList. Each operation runs inside
 * synchronized(this), so it shares one lock with the test hooks that seed users, bookings, held
 * exams, results and the prepaid code. A Refused check gives HTTP 200 with null data, an unknown
 * operationName gives 400, and any other RuntimeException, such as a missing or mistyped variable,
 * gives 200 with an invalid-variables error. Booking takes a place from its session, and
 * cancelling gives it back.
 */
package com.garrino.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the exam-booking and contact GraphQL API (not the real service), at
 * {@code POST https://api.service.example/graphql} with Apollo's body {@code {"operationName","variables","query"}}.
 * It answers each operation the app sends by its operationName, under the root field named in the
 * query document, and keeps its state in memory: exam sites in France with their sessions and
 * places, each user's booking information and NEPH, bookings, one prepaid code, carts and payment
 * intents (a payment never completes by itself: the card payment service is an unpaid stand-in),
 * summons PDFs, exam results and the contact messages received.
 * <p>
 * Every operation but SessionList needs a bearer token (a JWT whose "sub" is the user; no readable
 * token gets HTTP 401). A refused operation answers {@code {"data":{"<root>":null},"errors":[{"message":"…",
 * "extensions":{"response":{"body":{"message":"…"}}}}]}}. Dates are UTC {@code 2024-05-02T08:00:00.000Z}.
 */
public final class GraphQLBackend implements StubServer.Backend {

    static final String HOST = "api.service.example";
    /** The price of an exam place, the only item a cart takes. */
    public static final String EXAM_PRICE_ID = "price_1IVZ3QChHAPoeQIyhseuKJ3W";
    /** The one valid prepaid code; a test gives it to a user with {@link #activatePrepaidCode}. */
    public static final String PREPAID_CODE = "PREPAYE-2024-0001";

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern FIELD =
            Pattern.compile("\\s*([_A-Za-z][_0-9A-Za-z]*)(\\s*:\\s*[_A-Za-z][_0-9A-Za-z]*)?");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    record Site(String id, String name, String provider, String address, String city, String zipCode,
                double latitude, double longitude, boolean reducedMobility) {
    }

    static final class Session {
        final String id;
        final String providerId;
        final Site site;
        final Instant beginAt;
        final int totalPlaces;
        int remainingPlaces;

        Session(String id, String providerId, Site site, Instant beginAt, int totalPlaces, int remainingPlaces) {
            this.id = id;
            this.providerId = providerId;
            this.site = site;
            this.beginAt = beginAt;
            this.totalPlaces = totalPlaces;
            this.remainingPlaces = remainingPlaces;
        }
    }

    /** A user's booking information, as the booking form shows it; tests may change it. */
    public static final class User {
        public String email;
        public String firstName;
        public String lastName;
        /** "M", "F" or null. */
        public String gender;
        /** yyyy-MM-dd, or null. */
        public String birthday;
        public String phone;
        public String neph;
        public String streetNumber;
        public String streetName;
        public String city;
        public String postalCode;
    }

    /** A booking. status is INITIALIZED, PENDING (not paid), RESOLVED (paid) or CANCELED. */
    public static final class Booking {
        public final String id;
        public final String user;
        public final String providerBookingId;
        public final Session session;
        public final JsonObject candidate;
        public final Instant createdAt;
        public volatile String status = "PENDING";

        Booking(String id, String user, String providerBookingId, Session session, JsonObject candidate, Instant createdAt) {
            this.id = id;
            this.user = user;
            this.providerBookingId = providerBookingId;
            this.session = session;
            this.candidate = candidate;
            this.createdAt = createdAt;
        }

        public String sessionId() {
            return session.id;
        }
    }

    /** A contact message received; attachments map each file name to its decoded bytes. */
    public record Contact(String user, String email, String service, List<String> tags, String platform, String type,
                          String subType, String message, Map<String, byte[]> attachments) {
    }

    record Result(String status, Integer mark, List<Integer> failedCategoryIds) {
    }

    static final class Cart {
        final String id;
        final String user;
        final String bookingId;
        String clientSecret;

        Cart(String id, String user, String bookingId) {
            this.id = id;
            this.user = user;
            this.bookingId = bookingId;
        }
    }

    private final List<Site> sites = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Result> results = new HashMap<>();
    private final List<Contact> contacts = new ArrayList<>();
    private final AtomicInteger numbers = new AtomicInteger(1000);
    private final String prepaidGoodId = "pg_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private String prepaidOwner;
    private String prepaidBooking;

    public GraphQLBackend() {
        sites.add(new Site("site-paris-15", "Centre d'examen Paris Vaugirard", "LAPOSTE", "112 rue de Vaugirard",
                "Paris", "75015", 48.8443, 2.3010, false));
        sites.add(new Site("site-paris-12", "Centre d'examen Paris Bercy", "SGS", "8 rue des Épreuves",
                "Paris", "75012", 48.8396, 2.3876, true));
        sites.add(new Site("site-boulogne", "Centre d'examen Boulogne-Billancourt", "LAPOSTE",
                "45 avenue du Général-Leclerc", "Boulogne-Billancourt", "92100", 48.8352, 2.2410, true));
        sites.add(new Site("site-lyon", "Centre d'examen Lyon Part-Dieu", "SGS", "3 rue de la Gare",
                "Lyon", "69003", 45.7606, 4.8590, true));
        sites.add(new Site("site-marseille", "Centre d'examen Marseille Castellane", "LAPOSTE", "20 boulevard Baille",
                "Marseille", "13006", 43.2860, 5.3840, false));
        sites.add(new Site("site-lille", "Centre d'examen Lille Centre", "LAPOSTE", "5 place du Théâtre",
                "Lille", "59000", 50.6370, 3.0650, false));
        sites.add(new Site("site-bordeaux", "Centre d'examen Bordeaux Mériadeck", "SGS", "10 rue Claude-Bonnier",
                "Bordeaux", "33000", 44.8378, -0.5870, true));
        // Sessions from 2 to 30 days ahead, at 9:00 or 14:00 UTC; the first session of Vaugirard is full.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int[] days = {2, 5, 9, 16, 30};
        for (Site site : sites) {
            for (int i = 0; i < days.length; i++) {
                Instant begin = today.plusDays(days[i]).atTime(i % 2 == 0 ? 9 : 14, 0).toInstant(ZoneOffset.UTC);
                int total = site.provider().equals("SGS") ? 10 : 20;
                int remaining = site.id().equals("site-paris-15") && i == 0 ? 0 : total - 1 - i;
                sessions.add(new Session(site.id() + "-" + (i + 1), (site.provider().equals("SGS") ? "SGS-S" : "LP-S")
                        + (4700 + sessions.size()), site, begin, total, remaining));
            }
        }
    }

    @Override
    public void register(StubServer server) {
        server.handle(HOST, "/graphql", this::serve);
    }

    // ---- test hooks ----

    /** The booking information of that user (token subject), created on first use. */
    public synchronized User user(String user) {
        return users.computeIfAbsent(user, u -> {
            User created = new User();
            created.email = u + "@exemple.fr";
            return created;
        });
    }

    /** The bookings of that user, oldest first. */
    public synchronized List<Booking> bookings(String user) {
        return bookings.stream().filter(b -> b.user.equals(user)).toList();
    }

    /** The id of a session, of the site with that id, that still has places (for tests). */
    public synchronized String sessionWithPlaces(String siteId) {
        return sessions.stream().filter(s -> s.site.id().equals(siteId) && s.remainingPlaces > 0)
                .findFirst().orElseThrow().id;
    }

    /** Books a session for that user, as the booking flow would, and returns the booking id. */
    public synchronized String book(String user, String sessionId) {
        Session session = sessions.stream().filter(s -> s.id.equals(sessionId)).findFirst().orElseThrow();
        return reserve(user, session, new JsonObject()).id;
    }

    /** Activates the prepaid code {@link #PREPAID_CODE} for that user (as done on the web) and returns its id. */
    public synchronized String activatePrepaidCode(String user) {
        if (prepaidOwner != null && !prepaidOwner.equals(user)) {
            throw new IllegalStateException("code déjà activé par un autre compte");
        }
        prepaidOwner = user;
        return prepaidGoodId;
    }

    /**
     * A paid booking of that user for a session of that site held three days ago (its result not out
     * yet), as the exam centre leaves it; returns the booking id.
     */
    public synchronized String heldExam(String user, String siteId) {
        Site site = sites.stream().filter(s -> s.id().equals(siteId)).findFirst().orElseThrow();
        int number = numbers.incrementAndGet();
        String provider = site.provider().equals("SGS") ? "SGS-" : "LP-";
        Session session = new Session(siteId + "-held-" + number, provider + "S" + number, site,
                Instant.now().minus(3, ChronoUnit.DAYS), 20, 0);
        Booking booking = new Booking("resa-" + number, user, provider + "R" + number, session, new JsonObject(), Instant.now());
        booking.status = "RESOLVED";
        bookings.add(booking);
        return booking.id;
    }

    /** The exam centre publishes the result of a booking: SUCCESS or FAIL, the mark out of 40, the failed categories. */
    public synchronized void setExamResult(String bookingId, String status, Integer mark, Integer... failedCategoryIds) {
        results.put(bookingId, new Result(status, mark, List.of(failedCategoryIds)));
    }

    /** The contact messages received, oldest first. */
    public synchronized List<Contact> contacts() {
        return List.copyOf(contacts);
    }

    // ---- the API ----

    private void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + HOST + "/graphql")) {
            StubServer.json(exchange, 404, "{\"message\":\"introuvable\"}");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StubServer.json(exchange, 405, "{\"message\":\"méthode non permise\"}");
            return;
        }
        JsonObject request;
        try {
            JsonElement body = JsonParser.parseString(StubServer.body(exchange));
            request = body.isJsonObject() && body.getAsJsonObject().has("query") ? body.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null) {
            StubServer.json(exchange, 400, "{\"errors\":[{\"message\":\"requête GraphQL attendue\"}]}");
            return;
        }
        String query = request.get("query").getAsString();
        String operation = request.has("operationName") && !request.get("operationName").isJsonNull()
                ? request.get("operationName").getAsString() : "";
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        int brace = query.indexOf('{');
        Matcher field = FIELD.matcher(query);
        if (brace < 0 || !field.region(brace + 1, query.length()).lookingAt()) {
            StubServer.json(exchange, 400, "{\"errors\":[{\"message\":\"document GraphQL illisible\"}]}");
            return;
        }
        String root = field.group(1);
        String user = BearerToken.subject(exchange);
        if (user == null && !operation.equals("SessionList")) {
            StubServer.json(exchange, 401, "{\"errors\":[{\"message\":\"Unauthorized\"}]}");
            return;
        }
        Object data;
        try {
            synchronized (this) {
                data = answer(operation, variables, user, exchange);
            }
        } catch (Refused e) {
            Map<String, Object> body = map("data", map(root, null), "errors", List.of(error(e.getMessage(), root)));
            StubServer.json(exchange, 200, GSON.toJson(body));
            return;
        } catch (UnknownOperation e) {
            StubServer.json(exchange, 400, GSON.toJson(map("errors", List.of(error(e.getMessage(), root)))));
            return;
        } catch (RuntimeException e) {
            Map<String, Object> body = map("data", map(root, null), "errors", List.of(error("Variables invalides : " + e, root)));
            StubServer.json(exchange, 200, GSON.toJson(body));
            return;
        }
        StubServer.json(exchange, 200, GSON.toJson(map("data", map(root, data))));
    }

    private Object answer(String operation, JsonObject variables, String user, HttpExchange exchange) {
        switch (operation) {
            case "SessionList":
                return sessionList(variables.getAsJsonObject("input"));
            case "UserForBooking":
                return userJson(user(user), exchange);
            case "ChangeNephMutation": {
                String neph = variables.get("neph").getAsString();
                refuseIf(neph.isBlank(), "Le numéro NEPH est obligatoire.");
                user(user).neph = neph;
                return map("__typename", "User", "neph", neph);
            }
            case "BookSessionMutation":
                return bookingSummary(bookSession(user, variables.getAsJsonObject("input")));
            case "ActivatedCodeListQuery": {
                List<Object> codes = new ArrayList<>();
                if (user.equals(prepaidOwner) && prepaidBooking == null
                        && EXAM_PRICE_ID.equals(variables.get("priceId").getAsString())) {
                    codes.add(map("__typename", "PrepaidGood", "_id", prepaidGoodId));
                }
                return map("__typename", "PaginatedPrepaidGoodsOutput", "data", codes,
                        "pagination", map("__typename", "OffsetPagination", "offset", 0));
            }
            case "ConsumeCodeMutation": {
                Booking booking = ownBooking(user, variables.get("bookingId").getAsString());
                refuseIf(!prepaidGoodId.equals(variables.get("prepaidGoodId").getAsString()) || !user.equals(prepaidOwner),
                        "Code prépayé inconnu.");
                refuseIf(prepaidBooking != null, "Ce code prépayé a déjà été utilisé.");
                refuseIf(!booking.status.equals("PENDING"), "Cette réservation n'est pas en attente de paiement.");
                prepaidBooking = booking.id;
                booking.status = "RESOLVED";
                return map("__typename", "ConsumePrepaidGoodOutput",
                        "reservation", map("__typename", "Reservation", "_id", booking.id, "status", booking.status));
            }
            case "AddToCartMutation":
                return addToCart(user, objectVariable(variables, "lines"));
            case "PaymentIntentMutation": {
                Cart cart = carts.get(variables.get("cartId").getAsString());
                refuseIf(cart == null || !cart.user.equals(user), "Panier introuvable.");
                if (cart.clientSecret == null) {
                    cart.clientSecret = "pi_" + cart.id.substring(5) + "_secret_" + UUID.randomUUID().toString().substring(0, 8);
                }
                return map("__typename", "PaymentIntent", "client_secret", cart.clientSecret);
            }
            case "EphemeralKeyMutation":
                return map("__typename", "EphemeralKey", "secret", "ek_test_" + UUID.randomUUID().toString().replace("-", ""));
            case "BookingListQuery": {
                JsonElement filter = variables.get("filter");
                List<String> statuses = new ArrayList<>();
                if (filter != null && filter.isJsonArray()) {
                    filter.getAsJsonArray().forEach(s -> statuses.add(s.isJsonNull() ? null : s.getAsString()));
                }
                List<Object> list = new ArrayList<>();
                for (Booking booking : bookings(user)) {
                    if (filter == null || filter.isJsonNull() || statuses.contains(booking.status)) {
                        list.add(bookingJson(booking));
                    }
                }
                return list;
            }
            case "SummonsQuery": {
                Booking booking = ownBooking(user, variables.get("bookingId").getAsString());
                refuseIf(!booking.status.equals("RESOLVED"), "La convocation n'est disponible qu'une fois la place payée.");
                return map("__typename", "Convocation", "pdf", Base64.getEncoder().encodeToString(summons(booking)));
            }
            case "CancelBookingMutation": {
                Booking booking = ownBooking(user, stringVariable(variables));
                refuseIf(booking.status.equals("CANCELED"), "Cette réservation est déjà annulée.");
                refuseIf(!booking.session.beginAt.isAfter(Instant.now()), "Cette session a déjà eu lieu.");
                booking.status = "CANCELED";
                booking.session.remainingPlaces++;
                return map("__typename", "Reservation", "_id", booking.id, "status", booking.status);
            }
            case "ExamResultQuery": {
                Booking booking = ownBooking(user, stringVariable(variables));
                refuseIf(!booking.status.equals("RESOLVED"), "Aucun résultat pour cette réservation.");
                Result result = results.getOrDefault(booking.id, new Result("PENDING", null, List.of()));
                return map("__typename", "ExamResult", "status", result.status(), "mark", result.mark(),
                        "failedCategoryIds", result.failedCategoryIds());
            }
            case "ContactMutation":
                return contact(user, objectVariable(variables, "message"));
            default:
                throw new UnknownOperation("Opération inconnue : " + operation);
        }
    }

    private List<Object> sessionList(JsonObject input) {
        double latitude = input.get("latitude").getAsDouble();
        double longitude = input.get("longitude").getAsDouble();
        double radius = input.get("radius").getAsDouble();
        Instant min = Instant.parse(input.get("minimumDate").getAsString());
        Instant max = Instant.parse(input.get("maximumDate").getAsString());
        String provider = input.get("provider").getAsString();
        boolean reducedMobility = input.has("hasReducedMobility") && !input.get("hasReducedMobility").isJsonNull()
                && input.get("hasReducedMobility").getAsBoolean();
        List<Object> list = new ArrayList<>();
        sessions.stream()
                .filter(s -> distanceKm(latitude, longitude, s.site.latitude(), s.site.longitude()) <= radius)
                .filter(s -> !s.beginAt.isBefore(min) && !s.beginAt.isAfter(max))
                .filter(s -> provider.equals("ALL") || provider.equals(s.site.provider()))
                .filter(s -> !reducedMobility || s.site.reducedMobility())
                .sorted((a, b) -> a.beginAt.compareTo(b.beginAt))
                .forEach(s -> list.add(sessionJson(s)));
        return list;
    }

    private Booking bookSession(String user, JsonObject input) {
        JsonObject sessionInput = input.getAsJsonObject("session");
        JsonObject candidate = input.getAsJsonObject("candidat");
        Session session = sessions.stream().filter(s -> s.id.equals(sessionInput.get("id").getAsString()))
                .findFirst().orElse(null);
        refuseIf(session == null, "Session introuvable.");
        refuseIf(!session.site.provider().equals(input.get("provider").getAsString()),
                "Cette session n'est pas proposée par ce centre.");
        refuseIf(candidate.get("neph").getAsString().isBlank(), "Le numéro NEPH est obligatoire.");
        for (String name : new String[]{"lastName", "firstName", "birthday", "email"}) {
            refuseIf(candidate.get(name).getAsString().isBlank(), "Les informations du candidat sont incomplètes.");
        }
        return reserve(user, session, candidate);
    }

    private Booking reserve(String user, Session session, JsonObject candidate) {
        refuseIf(session.remainingPlaces <= 0, "Il n'y a plus de place dans cette session.");
        refuseIf(!session.beginAt.minus(1, ChronoUnit.DAYS).isAfter(Instant.now()),
                "La date limite de réservation de cette session est passée.");
        session.remainingPlaces--;
        int number = numbers.incrementAndGet();
        Booking booking = new Booking("resa-" + number, user,
                (session.site.provider().equals("SGS") ? "SGS-R" : "LP-R") + number, session, candidate, Instant.now());
        bookings.add(booking);
        return booking;
    }

    private Object addToCart(String user, JsonObject cartInput) {
        List<JsonElement> lines = new ArrayList<>();
        cartInput.getAsJsonArray("lines").forEach(lines::add);
        refuseIf(lines.isEmpty(), "Le panier est vide.");
        for (JsonElement line : lines) {
            refuseIf(!EXAM_PRICE_ID.equals(line.getAsJsonObject().get("item").getAsString()), "Article inconnu.");
            refuseIf(line.getAsJsonObject().get("quantity").getAsInt() != 1, "Quantité invalide.");
        }
        JsonElement metadata = cartInput.get("metadata");
        String bookingId = metadata != null && metadata.isJsonObject() ? metadata.getAsJsonObject().get("reservationId").getAsString() : null;
        if (bookingId != null) {
            refuseIf(!ownBooking(user, bookingId).status.equals("PENDING"), "Cette réservation n'est pas en attente de paiement.");
        }
        Cart cart = new Cart("cart_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16), user, bookingId);
        carts.put(cart.id, cart);
        return map("__typename", "Cart", "_id", cart.id);
    }

    private Object contact(String user, JsonObject input) {
        String message = input.get("message").getAsString();
        refuseIf(message.isBlank(), "Le message est vide.");
        refuseIf(input.get("email").getAsString().isBlank(), "L'adresse e-mail est obligatoire.");
        Map<String, byte[]> attachments = new LinkedHashMap<>();
        if (input.has("attachments") && input.get("attachments").isJsonArray()) {
            for (JsonElement element : input.getAsJsonArray("attachments")) {
                JsonObject attachment = element.getAsJsonObject();
                try {
                    attachments.put(attachment.get("name").getAsString(),
                            Base64.getMimeDecoder().decode(attachment.get("content").getAsString()));
                } catch (IllegalArgumentException e) {
                    throw new Refused("Pièce jointe illisible : " + attachment.get("name").getAsString());
                }
            }
        }
        List<String> tags = new ArrayList<>();
        if (input.has("tags") && input.get("tags").isJsonArray()) {
            input.getAsJsonArray("tags").forEach(t -> tags.add(t.isJsonNull() ? null : t.getAsString()));
        }
        contacts.add(new Contact(user, input.get("email").getAsString(), input.get("service").getAsString(), tags,
                input.get("platform").getAsString(), input.get("type").getAsString(), input.get("subType").getAsString(),
                message, attachments));
        return true;
    }

    // ---- JSON of the API's types ----

    private Map<String, Object> userJson(User user, HttpExchange exchange) {
        // The account's names come from the token when the user has none yet.
        if (user.firstName == null) {
            user.firstName = BearerToken.claim(exchange, "given_name");
        }
        if (user.lastName == null) {
            user.lastName = BearerToken.claim(exchange, "family_name");
        }
        String email = BearerToken.claim(exchange, "email");
        if (email != null && user.email.endsWith("@exemple.fr")) {
            user.email = email;
        }
        Map<String, Object> address = user.streetName == null && user.city == null && user.postalCode == null ? null
                : map("__typename", "Address", "streetNumber", user.streetNumber, "streetName", user.streetName,
                "city", user.city, "postalCode", user.postalCode);
        return map("__typename", "User", "email", user.email, "firstName", user.firstName, "lastName", user.lastName,
                "gender", user.gender, "birthday", user.birthday, "phone", user.phone, "neph", user.neph,
                "address", address);
    }

    private static Map<String, Object> sessionJson(Session session) {
        Site site = session.site;
        return map("__typename", "Session", "id", session.id, "provider", site.provider(),
                "beginAt", DATE.format(session.beginAt), "endAt", DATE.format(session.beginAt.plus(30, ChronoUnit.MINUTES)),
                "deadlineReservation", DATE.format(session.beginAt.minus(1, ChronoUnit.DAYS)),
                "totalPlaces", session.totalPlaces, "remainingPlaces", session.remainingPlaces,
                "site", map("__typename", "Site", "id", site.id(), "name", site.name(), "provider", site.provider(),
                        "address", site.address(), "city", site.city(), "zipCode", site.zipCode(),
                        "latitude", site.latitude(), "longitude", site.longitude()));
    }

    private static Map<String, Object> bookingSummary(Booking booking) {
        return map("__typename", "Reservation", "_id", booking.id, "reservationProviderId", booking.providerBookingId,
                "status", booking.status);
    }

    private static Map<String, Object> bookingJson(Booking booking) {
        return map("__typename", "Reservation", "_id", booking.id, "reservationProviderId", booking.providerBookingId,
                "sessionProviderId", booking.session.providerId, "sessionBeginAt", DATE.format(booking.session.beginAt),
                "status", booking.status, "provider", booking.session.site.provider(),
                "createdAt", DATE.format(booking.createdAt), "session", sessionJson(booking.session));
    }

    /** A one-page PDF summons with the booking's details. */
    private byte[] summons(Booking booking) {
        User user = user(booking.user);
        String first = text(booking.candidate, "firstName", user.firstName);
        String last = text(booking.candidate, "lastName", user.lastName);
        String neph = text(booking.candidate, "neph", user.neph);
        Site site = booking.session.site;
        DateTimeFormatter when = DateTimeFormatter.ofPattern("dd/MM/yyyy 'à' HH'h'mm").withZone(ZoneId.of("Europe/Paris"));
        String[] lines = {
                "Convocation à l'épreuve théorique générale du permis de conduire",
                "Candidat : " + first + " " + last,
                "NEPH : " + neph,
                "Centre : " + site.name(),
                site.address() + ", " + site.zipCode() + " " + site.city(),
                "Date : " + when.format(booking.session.beginAt),
                "Réservation : " + booking.providerBookingId,
                "Présentez-vous 30 minutes avant l'heure avec une pièce d'identité."};
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        int[] offsets = new int[objects.length];
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.size();
            if (objects[i] != null) {
                write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
            } else {
                write(pdf, (i + 1) + " 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
                pdf.writeBytes(stream);
                write(pdf, "endstream\nendobj\n");
            }
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        return pdf.toByteArray();
    }

    // ---- helpers ----

    private Booking booking(String id) {
        return bookings.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    private Booking ownBooking(String user, String id) {
        Booking booking = booking(id);
        refuseIf(booking == null || !booking.user.equals(user), "Réservation introuvable.");
        return booking;
    }

    /** The object variable holding that field, whatever the operation names it. */
    private static JsonObject objectVariable(JsonObject variables, String field) {
        for (Map.Entry<String, JsonElement> entry : variables.entrySet()) {
            if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has(field)) {
                return entry.getValue().getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("variable attendue avec " + field);
    }

    /** The one string variable, whatever the operation names it. */
    private static String stringVariable(JsonObject variables) {
        for (Map.Entry<String, JsonElement> entry : variables.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
        }
        throw new IllegalArgumentException("identifiant attendu");
    }

    private static String text(JsonObject object, String name, String fallback) {
        JsonElement value = object.get(name);
        String text = value == null || value.isJsonNull() ? fallback : value.getAsString();
        return text == null ? "" : text;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> error(String message, String root) {
        return map("message", message, "path", List.of(root),
                "extensions", map("code", "BAD_REQUEST", "response",
                        map("statusCode", 400, "body", map("statusCode", 400, "message", message, "error", "Bad Request"))));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void refuseIf(boolean refused, String message) {
        if (refused) {
            throw new Refused(message);
        }
    }

    /** The API refuses the operation with this message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static final class UnknownOperation extends RuntimeException {
        UnknownOperation(String message) {
            super(message);
        }
    }
}
