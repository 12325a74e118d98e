/*
 * Stand-in for the backend's FanCam photo services: an attendee's photos per event, uploaded as
 * JPEG bodies, listed back with the address each one is served from.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FanCamServices {

    /** Photos by "event/qr", then by hash, in upload order. */
    public static final Map<String, Map<String, byte[]>> photos = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("Event/*/Attendee/*/Photo", call -> {
            String event = call.seg(1);
            String qr = call.seg(3);
            if (!server.attendees.containsKey(qr)) {
                throw new StubServer.Refused(404, "No attendee holds that QR code.");
            }
            if (call.method.equals("POST")) {
                if (call.body.length < 3 || (call.body[0] & 0xff) != 0xFF || (call.body[1] & 0xff) != 0xD8) {
                    throw new StubServer.Refused(415, "A JPEG body is required.");
                }
                store(event, qr, call.body);
                return "";
            }
            Map<String, byte[]> album = photos.getOrDefault(event + "/" + qr, Collections.emptyMap());
            JsonArray list = new JsonArray();
            synchronized (album) {
                for (String hash : album.keySet()) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("ImageUrl", StubServer.BASE_URL + "api/services/MobileApp/" + call.appId + "/Event/"
                            + event + "/Attendee/" + qr + "/Photo/" + hash);
                    photo.addProperty("ImageUrlHash", hash);
                    list.add(photo);
                }
            }
            return list.toString();
        });
        server.on("Event/*/Attendee/*/Photo/*", call -> {
            Map<String, byte[]> album = photos.get(call.seg(1) + "/" + call.seg(3));
            byte[] photo = album == null ? null : album.get(call.seg(5));
            if (photo == null) {
                throw new StubServer.Refused(404, "No such photo.");
            }
            return photo;
        });
    }

    /** Keeps a photo in the attendee's event album; the same bytes again are kept once. */
    public static String store(String event, String qr, byte[] jpeg) throws Exception {
        String hash = hash(jpeg);
        photos.computeIfAbsent(event + "/" + qr, k -> Collections.synchronizedMap(new LinkedHashMap<>())).put(hash, jpeg);
        return hash;
    }

    static String hash(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
