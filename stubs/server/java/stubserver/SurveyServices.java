/*
 * Stand-in for the backend's survey service (Survey/Submit): checks the posted answers against the
 * survey's config document and keeps them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurveyServices {

    /** Submitted answers by survey id, in order: {QrCode, DeviceId, Responses}. */
    public static final Map<String, List<JsonObject>> submissions = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("Survey/Submit", call -> {
            JsonObject body = call.json();
            String surveyId = body.has("SurveyId") ? body.get("SurveyId").getAsString() : "";
            File doc = new File(StubServer.DATA, "config/Survey/" + surveyId + ".json");
            if (surveyId.isEmpty() || surveyId.contains("/") || surveyId.contains("\\") || !doc.isFile()) {
                throw new StubServer.Refused(404, "Unknown survey " + surveyId + ".");
            }
            JsonObject answers = JsonParser.parseString(body.get("Responses").getAsString()).getAsJsonObject();

            JsonObject survey;
            try (Reader reader = new FileReader(doc)) {
                survey = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonArray questions = survey.getAsJsonObject("EventsPlatformSurvey").getAsJsonObject("Settings").getAsJsonArray("Questions");
            for (JsonElement element : questions) {
                JsonObject question = element.getAsJsonObject();
                if (flag(question, "Active") && flag(question, "Required") && !answered(answers.get(question.get("Id").getAsString()))) {
                    throw new StubServer.Refused(400, "Question " + question.get("Id").getAsString() + " needs an answer.");
                }
            }

            JsonObject submission = new JsonObject();
            submission.addProperty("QrCode", call.qr());
            submission.addProperty("DeviceId", call.deviceId());
            submission.add("Responses", answers);
            submissions.computeIfAbsent(surveyId, id -> new CopyOnWriteArrayList<>()).add(submission);

            JsonObject result = new JsonObject();
            result.addProperty("Success", true);
            result.addProperty("Message", "Thank you! " + answers.size() + " answers received.");
            return result;
        });
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    private static boolean answered(JsonElement answer) {
        if (answer == null || answer.isJsonNull()) return false;
        if (answer.isJsonArray()) return answer.getAsJsonArray().size() > 0;
        return !answer.getAsString().trim().isEmpty();
    }
}
