/*
 * Keeps the user's own activity ids in the app's default SharedPreferences and loads the full
 * activity list for the schedule. getMyEventsKey derives the preference key from the current
 * platform event, so a set must be read and written while the same event is current. The list
 * arrives from MobileConfigApi as a JSON array and is parsed by Gson, with DateDeserializer
 * handling the date fields. getEventActivitiesAsync then posts the list to the default EventBus
 * from a worker thread.
 */
package com.pelvalia.eventschedule.repositories;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelvalia.eventschedule.models.EventActivity;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.PlatformEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class EventActivityRepository {
    /**
     * Returns a new empty HashSet when nothing has been stored under the current event's key.
     */
    public static Set<String> getMyEventActivityKeys() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        return prefs.getStringSet(getMyEventsKey(), new HashSet<String>());
    }

    /**
     * apply() writes to disk in the background and returns at once, so a read right after this
     * call already sees the new set, though the disk copy may lag.
     */
    public static void persistMyEventActivityKeys(Set<String> myEventActivityKeys) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(getMyEventsKey(), myEventActivityKeys);
        edit.apply();
    }

    /**
     * For event Id 42 the key is "myEvents42". With no current event, every read and write shares
     * "myEventsInvalid" and a negative event is logged.
     */
    private static String getMyEventsKey() {
        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        if (platformEvent != null) {
            return "myEvents" + platformEvent.Id;
        } else {
            PelvaliaApplication.logNegativeEvent("Event key not set before loading MyEvents.");
            return "myEventsInvalid";
        }
    }

    /**
     * Loads on a new background thread and posts a List<EventActivity> to the default EventBus. On
     * IOException or unreadable data an empty list is posted, so subscribers always get a result
     * and must handle an empty one.
     */
    public static void getEventActivitiesAsync() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<EventActivity> eventActivities;
                // JsonParseException covers malformed JSON reported by Gson; any other runtime
                // exception ends the thread with nothing posted.
                try {
                    eventActivities = getEventActivityList();
                } catch (IOException | JsonParseException e) {
                    PelvaliaApplication.logError(e);
                    eventActivities = Collections.emptyList();
                }

                // Posted from this worker thread, so subscribers that touch views need an EventBus
                // thread mode that delivers on the main thread.
                EventBus.getDefault().post(eventActivities);
            }

        });

        thread.start();
    }

    private static List<EventActivity> getEventActivityList() throws IOException {
        InputStreamReader itemReader = MobileConfigApi.getItemReader_Live("EventActivity/GetEventActivities", "eventactivity.json");

        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());

        Gson gson = gsonBuilder.create();

        EventActivity[] retVal;
        try {
            // Closing in the finally block releases the reader even when Gson throws part way
            // through the stream.
            retVal = gson.fromJson(itemReader, EventActivity[].class);
        } finally {
            itemReader.close();
        }

        // Empty data gives no array, read as no activities. Arrays.asList gives a fixed-size list
        // backed by the array, so callers cannot add or remove entries.
        return retVal == null ? Collections.<EventActivity>emptyList() : Arrays.asList(retVal);
    }


    /**
     * Parses text shaped like yyyy-MM-ddTHH:mm:ssZ as UTC. A value that does not match, such as
     * one with fractional seconds before the Z, prints a stack trace and becomes null instead of
     * failing the whole array.
     */
    public static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement element, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            String date = element.getAsString();

            // A new formatter is built per call because SimpleDateFormat keeps mutable state and
            // is not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // The Z is a quoted literal, not a zone field, so the zone has to be set here; without
            // it the text would be read in the device's zone.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                // DateFormat.parse reads from the start of the string and ignores any text left
                // after the Z.
                return formatter.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
