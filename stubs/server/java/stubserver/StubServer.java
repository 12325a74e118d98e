/*
 * Stand-in for the app's backend, which can't be had here. It serves the config documents kept
 * under stubs/server/data and computes the services' answers from what was posted and what it
 * holds. The start command and the tests start it in-process on this machine.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubServer {

    /** The port of the host that the app's setting (res/values/settings.xml) names. */
    public static final int PORT = 8089;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    public static final File DATA = new File("stubs/server/data");

    private static StubServer _running;

    /** Attendees by QR code: registration adds them, the other services look them up. */
    public final Map<String, JsonObject> attendees = new ConcurrentHashMap<>();
    /** Every AppEvent/Log entry received, in order. */
    public final List<JsonObject> appEventLogs = new CopyOnWriteArrayList<>();
    /** Every config document asked for, as path?eventId=id, in order. */
    public final List<String> configRequests = new CopyOnWriteArrayList<>();
    /** Push tokens registered through Messaging/Register, by device id; a new token replaces the last one. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    private final Map<String, Handler> _handlers = new LinkedHashMap<>();
    private final HttpServer _server;

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Refuses a call with an HTTP status and a message. */
    public static class Refused extends RuntimeException {
        public final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Call {
        public final String method;
        public final String appId;
        public final List<String> segments;
        public final byte[] body;
        private final HttpExchange _exchange;
        private final Map<String, String> _query = new HashMap<>();

        Call(HttpExchange exchange, String appId, List<String> segments, byte[] body) {
            _exchange = exchange;
            this.appId = appId;
            this.method = exchange.getRequestMethod();
            this.segments = segments;
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    _query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        public String seg(int i) {
            return segments.get(i);
        }

        public String query(String name) {
            return _query.get(name);
        }

        public String header(String name) {
            return _exchange.getRequestHeaders().getFirst(name);
        }

        public String qr() {
            return header("Pelvalia-QR");
        }

        public String deviceId() {
            return header("DeviceId");
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            String text = text();
            if (text.trim().isEmpty()) {
                throw new Refused(400, "A JSON body is required.");
            }
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** Starts the server once per process and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (_running == null) {
            _running = new StubServer();
        }
        return _running;
    }

    private StubServer() throws IOException {
        on("AppEvent/Log", call -> {
            appEventLogs.add(call.json());
            return "";
        });
        on("Messaging/Register", call -> {
            JsonObject body = call.json();
            String token = body.has("MessagingToken") ? body.get("MessagingToken").getAsString() : null;
            if (token == null || token.isEmpty() || !body.has("DeviceId")) {
                throw new Refused(400, "A device id and a messaging token are required.");
            }
            pushTokens.put(body.get("DeviceId").getAsString(), token);
            JsonObject result = new JsonObject();
            result.addProperty("Success", true);
            return result;
        });
        on("Registration/LinkDevice", call -> {
            JsonObject body = call.json();
            JsonObject result = new JsonObject();
            String qr = body.has("QrCode") ? body.get("QrCode").getAsString() : null;
            JsonObject attendee = qr == null ? null : attendees.get(qr);
            result.addProperty("Success", attendee != null);
            if (attendee != null) {
                attendee.addProperty("DeviceId", call.deviceId());
                result.addProperty("QrCode", qr);
            } else {
                result.addProperty("Message", "No attendee holds that QR code.");
            }
            return result;
        });

        SurveyServices.register(this);
        RegistrationServices.register(this);
        ActivationsServices.register(this);
        BadgeServices.register(this);
        FanCamServices.register(this);
        MediaShareServices.register(this);

        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        _server.createContext("/", this::serve);
        // Calls are answered side by side, as the app makes them from several threads at once.
        _server.setExecutor(Executors.newCachedThreadPool());
        _server.start();
    }

    /** Registers a service handler; "*" in the pattern stands for one path segment. */
    public void on(String pattern, Handler handler) {
        _handlers.put(pattern, handler);
    }

    /** Registers an attendee for a new QR code and returns it. */
    public JsonObject addAttendee(String firstName, String lastName, String email) {
        JsonObject attendee = new JsonObject();
        String qr = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        attendee.addProperty("AttendeeId", String.valueOf(attendees.size() + 1));
        attendee.addProperty("QrCode", qr);
        attendee.addProperty("LiveWaveToken", attendees.size() + 100);
        attendee.addProperty("FirstName", firstName);
        attendee.addProperty("LastName", lastName);
        attendee.addProperty("Email", email);
        attendees.put(qr, attendee);
        return attendee;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            List<String> segments = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) segments.add(decode(s));
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (segments.size() >= 1 && segments.get(0).equals("assets")) {
                File asset = file("assets", String.join("/", segments.subList(1, segments.size())));
                if (!asset.isFile()) {
                    throw new Refused(404, "No asset " + asset.getName() + ".");
                }
                answer = Files.readAllBytes(asset.toPath());
                type = guessType(segments.get(segments.size() - 1));
            } else if (segments.size() >= 4 && segments.get(1).equals("config")) {
                Call call = new Call(exchange, segments.get(3), segments.subList(4, segments.size()), body);
                answer = config(call);
            } else if (segments.size() >= 4 && segments.get(1).equals("services")) {
                Call call = new Call(exchange, segments.get(3), segments.subList(4, segments.size()), body);
                answer = service(call);
            } else {
                throw new Refused(404, "Unknown path.");
            }
        } catch (Refused e) {
            status = e.status;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private byte[] config(Call call) throws IOException {
        String path = call.segments.isEmpty() ? "MobileApp" : String.join("/", call.segments);
        String eventId = call.query("eventId");
        configRequests.add(eventId == null ? path : path + "?eventId=" + eventId);
        File doc = eventId == null ? null : file("config/events/" + eventId, path + ".json");
        if (doc == null || !doc.isFile()) {
            doc = file("config", path + ".json");
        }
        if (!doc.isFile()) {
            throw new Refused(404, "No config document " + path + ".");
        }
        return Files.readAllBytes(doc.toPath());
    }

    private byte[] service(Call call) throws Exception {
        for (Map.Entry<String, Handler> entry : _handlers.entrySet()) {
            if (matches(entry.getKey(), call.segments)) {
                Object result = entry.getValue().handle(call);
                if (result instanceof byte[]) return (byte[]) result;
                String text = result instanceof String ? (String) result : new Gson().toJson(result);
                return text.getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new Refused(404, "No service " + String.join("/", call.segments) + ".");
    }

    private static boolean matches(String pattern, List<String> segments) {
        List<String> parts = Arrays.asList(pattern.split("/"));
        if (parts.size() != segments.size()) return false;
        for (int i = 0; i < parts.size(); i++) {
            if (!parts.get(i).equals("*") && !parts.get(i).equalsIgnoreCase(segments.get(i))) return false;
        }
        return true;
    }

    private static File file(String dir, String path) {
        File root = new File(DATA, dir);
        File file = new File(root, path);
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                throw new Refused(404, "Outside the data folder.");
            }
        } catch (IOException e) {
            throw new Refused(404, e.getMessage());
        }
        return file;
    }

    private static String guessType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".html")) return "text/html";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
