/*
 * Robolectric tests for configurationPlistObject, which turns plist XML into a JSONObject. One
 * test loads an inline document and checks each value type and the nesting of arrays and dicts. It
 * then loads a document that fails to parse and expects the previously loaded object to remain.
 * The other test loads the served LiveWave document after replacing its token placeholder.
 */
package com.pelvalia.livewaveacoustic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigurationPlistObjectTest {

    private static void load(String plist) {
        // The plist string is encoded as UTF-8 bytes and passed as a stream together with the
        // application context.
        configurationPlistObject.loadConfigObject(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsEveryValueTypeNestedAndKeepsTheLastConfigOnABadDocument() throws Exception {
        // Covers string, integer, real, true and false, an array that mixes an integer, a dict and
        // an empty array, an empty dict, and a dict nested three levels deep.
        load("<?xml version=\"1.0\"?><plist version=\"1.0\"><dict>"
                + "<key>Name</key><string>Wave</string><key>Count</key><integer>42</integer>"
                + "<key>Gain</key><real>0.5</real><key>On</key><true/><key>Off</key><false/>"
                + "<key>List</key><array><integer>1</integer><dict><key>A</key><string>b</string></dict><array/></array>"
                + "<key>Empty</key><dict/><key>Messages</key><dict><key>GO</key><dict><key>Action</key>"
                + "<string>routeTo</string><key>Params</key><dict><key>RouteKey</key><string>r1</string></dict></dict></dict>"
                + "</dict></plist>");
        JSONObject config = configurationPlistObject.getConfigObject();
        assertEquals("Wave", config.getString("Name"));
        assertEquals(42, config.getInt("Count"));
        assertEquals(0.5, config.getDouble("Gain"), 0);
        assertEquals(true, config.getBoolean("On"));
        assertEquals(false, config.getBoolean("Off"));
        assertEquals(3, config.getJSONArray("List").length());
        // Array order is kept: index 1 is the nested dict and index 2 is the empty array.
        assertEquals("b", config.getJSONArray("List").getJSONObject(1).getString("A"));
        assertEquals(0, config.getJSONArray("List").getJSONArray(2).length());
        assertEquals(0, config.getJSONObject("Empty").length());
        assertEquals("r1", config.getJSONObject("Messages").getJSONObject("GO").getJSONObject("Params").getString("RouteKey"));

        // "x" is not an integer, so the load fails; assertSame requires the very same object as
        // before, not a new or partly filled one.
        load("<plist><dict><key>Broken</key><integer>x</integer></dict></plist>");
        assertSame(config, configurationPlistObject.getConfigObject());
    }

    @Test
    public void readsTheServedLiveWaveDocumentWithItsDoctypeAndToken() throws Exception {
        byte[] served;
        try (FileInputStream in = new FileInputStream("stubs/server/data/config/LiveWave/sounds.json")) {
            served = new byte[in.available()];
            in.read(served);
        }
        // 107 replaces every "{LiveWaveToken}" placeholder, so both the Token value and the
        // SEAT107 message key come out with that number; the document's doctype must not stop
        // parsing.
        load(new String(served, StandardCharsets.UTF_8).replace("{LiveWaveToken}", "107"));
        JSONObject config = configurationPlistObject.getConfigObject();
        assertEquals(107, config.getInt("Token"));
        assertEquals("FanCamCapture", config.getJSONObject("Messages").getJSONObject("SEAT107")
                .getJSONObject("Params").getString("RouteKey"));
    }
}
