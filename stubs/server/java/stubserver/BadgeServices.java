/*
 * Stand-in for the badge participation endpoint (the backend can't be had here). It works out the
 * badges an attendee has earned at an event from what ActivationsServices recorded and the photos
 * FanCamServices holds: each badge of the event's Badge document (PlatformEvent.BadgeAppId) names
 * in "EarnedBy" the participation type, and optionally the app, that earns it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class BadgeServices {

    static void register(StubServer server) {
        server.on("Event/*/Participation/BadgeAwarded", call -> badgesAwarded(server, call.seg(1), call.qr()));
    }

    private static JsonArray badgesAwarded(StubServer server, String eventId, String qr) throws IOException {
        JsonArray awarded = new JsonArray();
        if (qr == null || !server.attendees.containsKey(qr)) {
            return awarded;
        }
        JsonObject badgeDoc = document(eventId, "Badge/" + badgeAppId(eventId));
        JsonArray badges = badgeDoc.getAsJsonObject("BadgeList").getAsJsonArray("Badges");
        for (JsonElement element : badges) {
            JsonObject badge = element.getAsJsonObject();
            JsonObject rule = badge.getAsJsonObject("EarnedBy");
            JsonObject earnedBy = rule == null ? null : earliest(qr, eventId, rule);
            if (earnedBy == null) continue;

            JsonObject info = new JsonObject();
            info.addProperty("BadgeId", ActivationsServices.string(badge, "Id"));
            info.addProperty("BadgeName", ActivationsServices.string(badge, "Name"));
            JsonObject entry = new JsonObject();
            entry.add("ExtraInfo", info);
            entry.addProperty("OccurredOn", ActivationsServices.string(earnedBy, "OccurredOn"));
            entry.addProperty("ParticipationType", "BadgeAwarded");
            awarded.add(entry);
        }
        for (JsonElement entry : awarded) {
            entry.getAsJsonObject().getAsJsonObject("ExtraInfo").addProperty("TotalBadgesEarned", awarded.size());
        }
        return awarded;
    }

    /** The attendee's first participation at the event that meets the rule, or null. */
    private static JsonObject earliest(String qr, String eventId, JsonObject rule) {
        String type = ActivationsServices.string(rule, "ParticipationType");
        String appId = ActivationsServices.string(rule, "AppId");
        if ("Photo".equals(type)) {
            // Photos are kept by FanCamServices, which stores no upload time.
            Map<String, byte[]> album = FanCamServices.photos.get(eventId + "/" + qr);
            if (album == null || album.isEmpty()) return null;
            JsonObject entry = new JsonObject();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            entry.addProperty("OccurredOn", iso.format(new Date()));
            return entry;
        }
        for (JsonObject entry : ActivationsServices.participations) {
            if (qr.equals(ActivationsServices.string(entry, "QrCode"))
                    && eventId.equals(ActivationsServices.string(entry, "PlatformEventId"))
                    && type != null && type.equals(ActivationsServices.string(entry, "ParticipationType"))
                    && (appId == null || appId.equals(ActivationsServices.string(entry, "AppId")))) {
                return entry;
            }
        }
        return null;
    }

    private static String badgeAppId(String eventId) throws IOException {
        JsonElement events = JsonParser.parseString(read(new File(StubServer.DATA, "config/PlatformEvent.json")));
        for (JsonElement event : events.getAsJsonArray()) {
            if (eventId.equals(ActivationsServices.string(event.getAsJsonObject(), "Id"))) {
                String badgeAppId = ActivationsServices.string(event.getAsJsonObject(), "BadgeAppId");
                if (badgeAppId != null) return badgeAppId;
            }
        }
        throw new StubServer.Refused(404, "Event " + eventId + " has no badge app.");
    }

    /** A config document, the event's own copy first, as the config endpoint serves it. */
    private static JsonObject document(String eventId, String path) throws IOException {
        File doc = new File(StubServer.DATA, "config/events/" + eventId + "/" + path + ".json");
        if (!doc.isFile()) doc = new File(StubServer.DATA, "config/" + path + ".json");
        if (!doc.isFile()) throw new StubServer.Refused(404, "No config document " + path + ".");
        return JsonParser.parseString(read(doc)).getAsJsonObject();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
