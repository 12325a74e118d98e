/*
 * Checks that each of PelvaliaApplication's four log calls becomes an entry in the server's app
 * event log. Each entry is matched by its type and by a prefix of one argument. Only entries added
 * after the test starts are searched, so entries from earlier tests cannot satisfy a match.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;


import com.google.gson.JsonObject;
import com.pelvalia.mobilecore.PelvaliaApplication;

import org.junit.Test;

import java.util.HashMap;

/** J12: the app's log calls reach AppEvent/Log through the logging jobs. */
public class AnalyticsTest extends StartedAppTestCase {

    private int from;

    /** An entry this test caused (the server keeps the earlier tests' entries too). */
    private JsonObject logged(String type, String argument, String value) {
        // Searches from the size recorded at the start, so only this test's entries count.
        for (JsonObject entry : server.appEventLogs.subList(from, server.appEventLogs.size())) {
            JsonObject args = entry.getAsJsonObject("AppEventArgs");
            if (entry.get("AppEventType").getAsString().equals(type) && args != null && args.has(argument)
                    && args.get(argument).getAsString().startsWith(value)) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void eachKindOfLogEntryReachesTheServer() throws Exception {
        // The size is taken before any log call, so every entry this test causes lies past it.
        from = server.appEventLogs.size();

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("Gate", "B");
        PelvaliaApplication.logAppEvent("TicketScanned", arguments);
        PelvaliaApplication.logRouteEvent("WebPage", "webview", null);
        PelvaliaApplication.logNegativeEvent("Nothing to show on the web page");
        PelvaliaApplication.logError(new IllegalStateException("Video failed"));

        // The logging jobs send from the background, so each entry is waited for separately before
        // it is inspected.
        waitFor("the app event", () -> logged("TicketScanned", "Gate", "B") != null);
        waitFor("the route event", () -> logged("RouteEvent", "ContentId", "WebPage") != null);
        waitFor("the negative event", () -> logged("NegativeEvent", "Description", "Nothing to show") != null);
        waitFor("the error", () -> logged("Error", "Message", "Video failed") != null);

        // The route event is looked up again to check the fields beyond its matched argument.
        JsonObject route = logged("RouteEvent", "ContentId", "WebPage");
        assertEquals("webview", route.getAsJsonObject("AppEventArgs").get("ContentType").getAsString());
        assertEquals(DEVICE_ID, route.get("DeviceId").getAsString());
        assertEquals("ev1", route.get("PlatformEventId").getAsString());
    }
}
