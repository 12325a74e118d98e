/*
 * Reads an XML property list into a static JSONObject using a pull parser. loadConfigObject skips
 * ahead to the first dict start tag. readDict and readArray walk the child elements with nextTag,
 * and readValue picks a conversion by tag name, recursing for nested dicts and arrays. Integers
 * become Long, reals become Double, true and false become Boolean, and other tags become their
 * text.
 */
package com.pelvalia.livewaveacoustic;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the LiveWave configuration: an XML property list (dict, array, string, integer, real,
 * true / false) read into a JSONObject. Null until something is loaded.
 */
public class configurationPlistObject {

    /**
     * Only a successful load replaces this object, and every caller of getConfigObject shares it.
     */
    private static JSONObject configObject = null;

    public static JSONObject getConfigObject() {
        return configObject;
    }

    /**
     * Parses the plist's top dict. On a malformed document the previous config stays.
     */
    public static void loadConfigObject(Context context, InputStream stream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            int event = parser.next();
            // A stream with no dict element ends this loop without changing configObject.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("dict")) {
                    // Only the first dict is read, and the method returns without parsing the rest
                    // of the document.
                    configObject = readDict(parser);
                    return;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException | JSONException | NumberFormatException e) {
            // The catch also covers NumberFormatException thrown by bad integer or real text.
            Log.e("LiveWave", "config plist not read", e);
        }
    }

    // The parser stands on a value's start tag; returns with it on that value's end tag.
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        switch (parser.getName()) {
            case "dict": return readDict(parser);
            case "array": return readArray(parser);
            // Surrounding whitespace is trimmed first. For example, <integer> 42 </integer>
            // becomes Long 42, while a value out of long range throws NumberFormatException, which
            // loadConfigObject catches.
            case "integer": return Long.parseLong(parser.nextText().trim());
            case "real": return Double.parseDouble(parser.nextText().trim());
            // true and false are empty elements, so next() moves from the start tag to the end
            // tag. This keeps readValue ending on the value's end tag.
            case "true": parser.next(); return true;
            case "false": parser.next(); return false;
            // Any other tag, such as string or date, is kept as its text, and nextText leaves the
            // parser on the end tag.
            default: return parser.nextText();
        }
    }

    private static JSONObject readDict(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject dict = new JSONObject();
        String key = null;
        // nextTag skips whitespace and returns END_TAG at the closing tag, which ends the loop.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("key")) {
                key = parser.nextText();
            } else {
                // The value is stored under the key read just before it. A repeated key overwrites
                // the earlier value.
                dict.put(key, readValue(parser));
            }
        }
        return dict;
    }

    private static JSONArray readArray(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONArray array = new JSONArray();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            array.put(readValue(parser));
        }
        return array;
    }
}
