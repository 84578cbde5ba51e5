/*
 * Stands in for the EvvaRio backend (the app's baseUrl server) and for the speech host that
 * TtsFetchTask calls, so that the app and its tests run without them. It listens on 127.0.0.1 and
 * keeps everything in memory. Summaries are written by Summarizer.java. Stand-ins inside it:
 * - Google sign-in: the idToken is an unsigned JWT-shaped string, base64url(header) + "." +
 *   base64url(payload) + "." + signature (anything, may be empty). The payload JSON carries "email"
 *   and optionally "name" and "picture"; the server logs in that email. Nothing is verified.
 * - Billing: payment verify reports the user's stored plan, so it answers not paid unless a test
 *   called markPaid(email, plan).
 * - Pairing: the computer's side is not here; a run or a test calls createPairingCode(name).
 * - Speech (E17): returns an 8 kHz mono 16-bit PCM WAV tone whose length follows the text length.
 *
 * Auth = "Authorization: Bearer <token from E1/E2>"; a missing or unknown token gives 401. Every
 * answer is JSON; errors are {"error": "..."} and absent values are left out.
 * User = {email, name, photoUrl, plan, monthlyLimit, used, voiceReplies}
 * Summary = {id, senderName, audioScript, summaryBullets[], createdAt (epoch ms), calendarTitle,
 *   calendarStartIso (ISO-8601 with offset), calendarLocation, summaryDepth, urgency (LOW|NORMAL|HIGH),
 *   detectedMedia, suggestedReplies[], isGroup}
 * Device = {id, name, lastSeen (epoch ms)}
 * Ticket = {id, subject, description, status ("ABIERTO"), createdAt (epoch ms), screenshotCount}
 *
 * E1  POST /api/auth/email {email, name?} -> {token, user: User}; 400 bad email
 * E2  POST /api/auth/google {idToken} -> {token, user: User}; 401 bad token
 * E3  GET /api/auth/me (Auth) -> User
 * E4  GET /api/public/config -> {googleClientId}
 * E5  POST /api/summarize (Auth, or a guest counted by guestToken, else X-Device-ID; the body may be
 *     gzip) {groupOrContactName, notificationMessages[{sender, text, mediaId}], audioBase64,
 *     extraAudios[], imageBase64, documentBase64, documentFileName, historicalMessages[], summary_depth,
 *     guestToken} -> Summary, kept in a signed-in user's inbox; 400 no contact or content;
 *     402 {error: "CUOTA_EXCEDIDA" | "UPGRADE_REQUIRED" (DETALLADO without a paid plan), message, limit, used};
 *     403 {error: "GUEST_LIMIT_REACHED", message, limit: 3, used}
 * E6  POST /api/voice-reply/record (Auth) {} -> {voiceReplies}
 * E7  POST /api/auth/pair/approve (Auth, else the body's token) {code, token, email, name}
 *     -> {device: Device}; 400 unknown, used or expired code
 * E8  GET /api/auth/devices (Auth) -> {devices: [Device]}
 * E9  POST /api/auth/devices/disconnect (Auth) {all, deviceId?} -> {removed}; 404 unknown deviceId
 * E10 DELETE /api/account (Auth) -> {deleted: true}
 * E11 DELETE /api/summaries/inbox?contact=<form-encoded name> (Auth) -> {deleted}
 * E12 DELETE /api/summaries/inbox/<URL-encoded id> (Auth) -> {deleted: 1}; 404 unknown id
 * E13 GET /api/summaries/inbox (Auth) -> {summaries: [Summary]}, newest first
 * E14 GET /api/support/tickets (Auth) -> {tickets: [Ticket]}, newest first
 * E15 POST /api/support/tickets (Auth) {subject, description, screenshots[{fileName, base64, fileSize}]}
 *     -> {ticket: Ticket}; 400 subject under 3 or description under 5 chars, over 3 or bad screenshots
 * E16 POST /api/payments/verify (Auth) {provider, ...} -> {status: "PENDING" | "APPROVED", paid, plan,
 *     monthlyLimit}; 400 no provider
 * E17 POST /api/tts (Auth optional) {text, voiceId, email?} -> {audioWavBase64}; 400 no text
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {
    static final int FREE_LIMIT = 100, PAID_LIMIT = 600, GUEST_TRIALS = 3, WAV_RATE = 8000;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    static final Set<String> PAID_PLANS = Set.of("PRO", "PRO_ANNUAL", "PREMIUM");
    static final String GOOGLE_CLIENT_ID = "evvario-local.apps.googleusercontent.com";
    static final String UPGRADE_MESSAGE = "El resumen detallado es parte de los planes pagos.";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        final String email;
        String name, photoUrl, plan = "FREE";
        int monthlyLimit = FREE_LIMIT, used, voiceReplies;
        transient YearMonth month = YearMonth.now();
        transient List<Summarizer.Summary> inbox = new ArrayList<>(); // newest first
        transient List<Device> devices = new ArrayList<>();
        transient List<Ticket> tickets = new ArrayList<>(); // newest first

        User(String email) {
            this.email = email;
        }
    }

    static final class Device {
        String id, name;
        long lastSeen;
    }

    static final class Ticket {
        String id, subject, description, status = "ABIERTO";
        long createdAt;
        int screenshotCount;
    }

    /** An error answer: its status and JSON body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        HttpError(int status, String error) {
            this(status, json("error", error));
        }

        HttpError(int status, Map<String, Object> body) {
            super(String.valueOf(body.get("error")));
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> guestTrials = new HashMap<>();
    private final Map<String, String> codeNames = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Plays the computer's side of pairing: a 6-digit code, single use, valid for 5 minutes. */
    public synchronized String createPairingCode(String computerName) {
        String code;
        do {
            code = String.format("%06d", RANDOM.nextInt(1_000_000));
        } while (codeNames.containsKey(code));
        codeNames.put(code, computerName == null || computerName.isBlank() ? "Computadora" : computerName.trim());
        codeExpiry.put(code, System.currentTimeMillis() + CODE_LIFETIME_MS);
        return code;
    }

    /** Plays the billing service confirming a payment: the only way a user becomes paid. */
    public synchronized void markPaid(String email, String plan) {
        if (!PAID_PLANS.contains(plan)) {
            throw new IllegalArgumentException("Not a paid plan: " + plan);
        }
        User user = users.computeIfAbsent(email.trim().toLowerCase(Locale.ROOT), User::new);
        user.plan = plan;
        user.monthlyLimit = PAID_LIMIT;
    }

    /** args[0] = port; prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            JsonObject request = readJson(exchange);
            synchronized (this) {
                body = route(exchange, request);
            }
        } catch (HttpError e) {
            status = e.status;
            body = e.body;
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException | ClassCastException e) {
            status = 400;
            body = json("error", "Solicitud inválida");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = json("error", "Error interno");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange, JsonObject body) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String inbox = "/api/summaries/inbox/";
        if (method.equals("DELETE") && path.startsWith(inbox) && path.length() > inbox.length()) {
            String id = URLDecoder.decode(path.substring(inbox.length()), StandardCharsets.UTF_8);
            if (!requireUser(exchange).inbox.removeIf(s -> s.id.equals(id))) {
                throw new HttpError(404, "Resumen no encontrado");
            }
            return json("deleted", 1);
        }
        switch (method + " " + path) {
            case "POST /api/auth/email":
                return emailLogin(body);
            case "POST /api/auth/google":
                return googleLogin(body);
            case "GET /api/auth/me":
                return current(requireUser(exchange));
            case "GET /api/public/config":
                return json("googleClientId", GOOGLE_CLIENT_ID);
            case "POST /api/summarize":
                return summarize(exchange, body);
            case "POST /api/voice-reply/record":
                return json("voiceReplies", ++requireUser(exchange).voiceReplies);
            case "POST /api/auth/pair/approve":
                return approvePairing(exchange, body);
            case "GET /api/auth/devices":
                return json("devices", requireUser(exchange).devices);
            case "POST /api/auth/devices/disconnect":
                return disconnect(requireUser(exchange), body);
            case "DELETE /api/account":
                return deleteAccount(requireUser(exchange));
            case "DELETE /api/summaries/inbox":
                return deleteContact(requireUser(exchange), query(exchange, "contact"));
            case "GET /api/summaries/inbox":
                return json("summaries", requireUser(exchange).inbox);
            case "GET /api/support/tickets":
                return json("tickets", requireUser(exchange).tickets);
            case "POST /api/support/tickets":
                return sendTicket(requireUser(exchange), body);
            case "POST /api/payments/verify":
                return verifyPayment(requireUser(exchange), body);
            case "POST /api/tts":
                user(exchange, null);
                return tts(text(body, "text"));
            default:
                throw new HttpError(404, "No encontrado: " + method + " " + path);
        }
    }

    private Object emailLogin(JsonObject body) {
        String email = text(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "Email inválido");
        }
        return login(email, text(body, "name"), null);
    }

    private Object googleLogin(JsonObject body) {
        String[] parts = String.valueOf(text(body, "idToken")).split("\\.", -1);
        JsonObject claims;
        try {
            claims = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            claims = null;
        }
        String email = parts.length == 3 && claims != null ? text(claims, "email") : null;
        if (email == null || !email.contains("@")) {
            throw new HttpError(401, "Token de Google inválido");
        }
        return login(email, text(claims, "name"), text(claims, "picture"));
    }

    private Object login(String email, String name, String photoUrl) {
        User user = users.computeIfAbsent(email.toLowerCase(Locale.ROOT), User::new);
        if (name != null || user.name == null) {
            user.name = name != null ? name : user.email.substring(0, user.email.indexOf('@'));
        }
        if (photoUrl != null) {
            user.photoUrl = photoUrl;
        }
        String token = randomId(24);
        tokens.put(token, user.email);
        return json("token", token, "user", current(user));
    }

    private Object summarize(HttpExchange exchange, JsonObject body) {
        User user = user(exchange, null);
        Summarizer.Request request = GSON.fromJson(body, Summarizer.Request.class);
        if (request.groupOrContactName == null || request.groupOrContactName.isBlank() || request.notificationMessages == null) {
            throw new HttpError(400, "Faltan groupOrContactName o notificationMessages");
        }
        boolean hasText = request.notificationMessages.stream().anyMatch(m -> m != null && m.text != null && !m.text.isBlank());
        if (!hasText && request.audioBase64 == null && request.imageBase64 == null && request.documentBase64 == null) {
            throw new HttpError(400, "No hay nada para resumir");
        }
        boolean detailed = Summarizer.depth(request.summaryDepth).equals("DETALLADO");
        if (user == null) {
            String guest = request.guestToken != null ? request.guestToken : exchange.getRequestHeaders().getFirst("X-Device-ID");
            if (guest == null || guest.isBlank()) {
                throw new HttpError(401, "No autenticado");
            }
            int used = guestTrials.getOrDefault(guest, 0);
            if (used >= GUEST_TRIALS) {
                throw limit(403, "GUEST_LIMIT_REACHED", "Usaste tus 3 resúmenes de prueba. Iniciá sesión gratis para seguir.", GUEST_TRIALS, used);
            }
            if (detailed) {
                throw limit(402, "UPGRADE_REQUIRED", UPGRADE_MESSAGE, GUEST_TRIALS, used);
            }
            guestTrials.put(guest, used + 1);
            return Summarizer.summarize(request, "sum_" + randomId(9), ZonedDateTime.now());
        }
        current(user);
        if (user.used >= user.monthlyLimit) {
            throw limit(402, "CUOTA_EXCEDIDA", "Alcanzaste el límite de créditos de tu plan actual.", user.monthlyLimit, user.used);
        }
        if (detailed && !PAID_PLANS.contains(user.plan)) {
            throw limit(402, "UPGRADE_REQUIRED", UPGRADE_MESSAGE, user.monthlyLimit, user.used);
        }
        user.used++;
        Summarizer.Summary summary = Summarizer.summarize(request, "sum_" + randomId(9), ZonedDateTime.now());
        user.inbox.add(0, summary);
        return summary;
    }

    private Object approvePairing(HttpExchange exchange, JsonObject body) {
        User user = user(exchange, text(body, "token"));
        if (user == null) {
            throw new HttpError(401, "Iniciá sesión para vincular tu computadora");
        }
        String code = String.valueOf(text(body, "code"));
        String name = codeNames.remove(code);
        Long expiry = codeExpiry.remove(code);
        if (name == null || expiry < System.currentTimeMillis()) {
            throw new HttpError(400, "Código de vinculación inválido o expirado");
        }
        Device device = new Device();
        device.id = "dev_" + randomId(9);
        device.name = name;
        device.lastSeen = System.currentTimeMillis();
        user.devices.add(device);
        return json("device", device);
    }

    private Object disconnect(User user, JsonObject body) {
        String deviceId = text(body, "deviceId");
        int before = user.devices.size();
        if (deviceId != null) {
            if (!user.devices.removeIf(d -> d.id.equals(deviceId))) {
                throw new HttpError(404, "Dispositivo no encontrado");
            }
        } else if (body.has("all") && body.get("all").getAsBoolean()) {
            user.devices.clear();
        } else {
            throw new HttpError(400, "Falta deviceId o all");
        }
        return json("removed", before - user.devices.size());
    }

    private Object deleteAccount(User user) {
        users.remove(user.email);
        tokens.values().removeIf(user.email::equals);
        return json("deleted", true);
    }

    private Object deleteContact(User user, String contact) {
        if (contact == null || contact.isBlank()) {
            throw new HttpError(400, "Falta contact");
        }
        int before = user.inbox.size();
        user.inbox.removeIf(s -> s.senderName.equalsIgnoreCase(contact.trim()));
        return json("deleted", before - user.inbox.size());
    }

    private Object sendTicket(User user, JsonObject body) {
        String subject = text(body, "subject");
        String description = text(body, "description");
        if (subject == null || subject.length() < 3 || description == null || description.length() < 5) {
            throw new HttpError(400, "El asunto necesita 3 caracteres y la descripción 5");
        }
        List<JsonElement> screenshots = new ArrayList<>();
        if (body.has("screenshots")) {
            body.getAsJsonArray("screenshots").forEach(screenshots::add);
        }
        if (screenshots.size() > 3) {
            throw new HttpError(400, "Límite de seguridad: máximo 3 capturas por ticket");
        }
        for (JsonElement shot : screenshots) {
            String data = text(shot.getAsJsonObject(), "base64");
            if (data == null || text(shot.getAsJsonObject(), "fileName") == null) {
                throw new HttpError(400, "Captura inválida");
            }
            Base64.getDecoder().decode(data);
        }
        Ticket ticket = new Ticket();
        ticket.id = "tk_" + randomId(9);
        ticket.subject = subject;
        ticket.description = description;
        ticket.createdAt = System.currentTimeMillis();
        ticket.screenshotCount = screenshots.size();
        user.tickets.add(0, ticket);
        return json("ticket", ticket);
    }

    private Object verifyPayment(User user, JsonObject body) {
        if (text(body, "provider") == null) {
            throw new HttpError(400, "Falta provider");
        }
        boolean paid = PAID_PLANS.contains(user.plan);
        return json("status", paid ? "APPROVED" : "PENDING", "paid", paid, "plan", user.plan, "monthlyLimit", user.monthlyLimit);
    }

    /** A 440 Hz tone lasting 0.3 s plus 60 ms per character, at most 30 s. */
    private static Object tts(String text) {
        if (text == null) {
            throw new HttpError(400, "Falta text");
        }
        int samples = Math.min(30_000, 300 + 60 * text.length()) * WAV_RATE / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(WAV_RATE).putInt(2 * WAV_RATE)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (2000 * Math.sin(2 * Math.PI * 440 * i / WAV_RATE)));
        }
        return json("audioWavBase64", Base64.getEncoder().encodeToString(wav.array()));
    }

    /** The user, with its monthly count moved to the current month. */
    private static User current(User user) {
        if (!user.month.equals(YearMonth.now())) {
            user.month = YearMonth.now();
            user.used = 0;
        }
        return user;
    }

    /** The Bearer token's user (else the given token's); null when there is none; 401 if unknown. */
    private User user(HttpExchange exchange, String otherToken) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? otherToken : header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        if (token != null && !tokens.containsKey(token)) {
            throw new HttpError(401, "Sesión no válida");
        }
        return token == null ? null : users.get(tokens.get(token));
    }

    private User requireUser(HttpExchange exchange) {
        User user = user(exchange, null);
        if (user == null) {
            throw new HttpError(401, "No autenticado");
        }
        return user;
    }

    private static HttpError limit(int status, String error, String message, int limit, int used) {
        return new HttpError(status, json("error", error, "message", message, "limit", limit, "used", used));
    }

    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A trimmed, non-blank string value, or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        String text = value != null && value.isJsonPrimitive() ? value.getAsString().trim() : "";
        return text.isEmpty() ? null : text;
    }

    private static String query(HttpExchange exchange, String key) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The request body as a JSON object (empty when there is none), gunzipped when so marked. */
    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new HttpError(400, "Cuerpo gzip inválido");
            }
        }
        JsonObject json = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static String randomId(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(random);
    }
}
