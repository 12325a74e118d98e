/*
 * Stand-in endpoints for check-in and scan to win (the backend can't be had here). They look the
 * attendee up by QR code, record what the attendee did at the attendee's event, and answer from
 * those records and the prizes left.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationsServices {

    /** What attendees did: QrCode, PlatformEventId, ParticipationType, AppId, OccurredOn. */
    public static final List<JsonObject> participations = new CopyOnWriteArrayList<>();
    /** Prizes left per ScanToWinAppId; filled from data/scantowin-prizes.json on first use. */
    public static final Map<String, Integer> prizesLeft = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("CheckIn/*/QR/*", call -> checkIn(server, call.seg(1), call.seg(3)));
        server.on("ScanToWin/*/QR/*", call -> scanToWin(server, call.seg(1), call.seg(3)));
    }

    private static synchronized JsonObject checkIn(StubServer server, String appId, String qr) {
        JsonObject attendee = attendee(server, qr);
        String name = string(attendee, "FirstName");
        JsonObject result = new JsonObject();
        if (find(qr, "CheckIn", appId) != null) {
            result.addProperty("Success", false);
            result.addProperty("Message", name + " is already checked in.");
            return result;
        }
        record(attendee, "CheckIn", appId);
        result.addProperty("Success", true);
        result.addProperty("Message", name + " is checked in.");
        return result;
    }

    private static synchronized JsonObject scanToWin(StubServer server, String appId, String qr) throws IOException {
        JsonObject attendee = attendee(server, qr);
        JsonObject result = new JsonObject();
        result.addProperty("FirstName", string(attendee, "FirstName"));
        result.addProperty("LastName", string(attendee, "LastName"));
        result.addProperty("Success", true);

        JsonObject earlier = find(qr, "ScanToWin", appId);
        if (earlier != null) {
            boolean wonBefore = find(qr, "ScanToWinWinner", appId) != null;
            result.addProperty("Winner", false);
            result.addProperty("RepeatEntry", true);
            result.addProperty("RepeatWinner", wonBefore);
            result.addProperty("Message", wonBefore ? "You have already won this prize." : "You have already entered.");
            return result;
        }

        boolean winner;
        synchronized (prizesLeft) {
            loadPrizes();
            int left = prizesLeft.getOrDefault(appId, 0);
            winner = left > 0;
            if (winner) prizesLeft.put(appId, left - 1);
        }
        record(attendee, "ScanToWin", appId);
        if (winner) record(attendee, "ScanToWinWinner", appId);
        result.addProperty("Winner", winner);
        result.addProperty("RepeatEntry", false);
        result.addProperty("RepeatWinner", false);
        result.addProperty("Message", winner ? "You are a winner!" : "No prize this time.");
        return result;
    }

    /** Records one participation of the attendee at the attendee's event. */
    public static void record(JsonObject attendee, String participationType, String appId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("QrCode", string(attendee, "QrCode"));
        entry.addProperty("PlatformEventId", string(attendee, "PlatformEventId"));
        entry.addProperty("ParticipationType", participationType);
        entry.addProperty("AppId", appId);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        entry.addProperty("OccurredOn", iso.format(new Date()));
        participations.add(entry);
    }

    private static JsonObject find(String qr, String participationType, String appId) {
        for (JsonObject entry : participations) {
            if (qr.equals(string(entry, "QrCode")) && participationType.equals(string(entry, "ParticipationType"))
                    && appId.equals(string(entry, "AppId"))) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject attendee(StubServer server, String qr) {
        JsonObject attendee = server.attendees.get(qr);
        if (attendee == null) {
            throw new StubServer.Refused(404, "No attendee holds that QR code.");
        }
        return attendee;
    }

    private static void loadPrizes() throws IOException {
        File file = new File(StubServer.DATA, "scantowin-prizes.json");
        if (!prizesLeft.isEmpty() || !file.isFile()) return;
        JsonObject prizes = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String appId : prizes.keySet()) {
            prizesLeft.put(appId, prizes.get(appId).getAsInt());
        }
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
