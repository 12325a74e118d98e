/*
 * Stand-in for the backend's registration service (Registration/Register): creates the attendee
 * from the posted form, or updates the one this device already registered for the event, and
 * answers with its QR code and LiveWave token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

public class RegistrationServices {

    static void register(StubServer server) {
        server.on("Registration/Register", call -> {
            JsonObject posted = call.json();
            String eventId = text(posted, "PlatformEventId");
            String deviceId = text(posted, "DeviceId");
            if (!knownEvent(eventId)) {
                throw new StubServer.Refused(404, "Unknown platform event " + eventId + ".");
            }

            JsonObject attendee = null;
            for (JsonObject known : server.attendees.values()) {
                if (!deviceId.isEmpty() && eventId.equals(text(known, "PlatformEventId")) && deviceId.equals(text(known, "DeviceId"))) {
                    attendee = known;
                }
            }
            if (attendee == null) {
                attendee = server.addAttendee(text(posted, "FirstName"), text(posted, "LastName"), text(posted, "Email"));
            }
            for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
                attendee.add(field.getKey(), field.getValue());
            }

            JsonObject result = new JsonObject();
            result.add("QrCode", attendee.get("QrCode"));
            result.add("LiveWaveToken", attendee.get("LiveWaveToken"));
            return result;
        });
    }

    private static boolean knownEvent(String eventId) throws IOException {
        try (Reader reader = new FileReader(new File(StubServer.DATA, "config/PlatformEvent.json"))) {
            for (JsonElement event : JsonParser.parseReader(reader).getAsJsonArray()) {
                if (eventId.equals(text(event.getAsJsonObject(), "Id"))) return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
