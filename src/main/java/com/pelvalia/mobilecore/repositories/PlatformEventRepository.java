/*
 * Looks up platform events in the platformevent.json list, parsed with Gson through a custom
 * per-event deserializer. getPlatformEvent reads the live copy on a new thread and delivers a
 * match to a callback. getPlatformEventSync reads the cached copy on the caller's thread and
 * returns the match or null. refreshCacheAsync only refills the cache and is started by
 * MobileAppRepository during app initialization. The deserializer turns any event it cannot build
 * into a null list entry, and both lookups skip such entries.
 */
package com.pelvalia.mobilecore.repositories;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzConsumer;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.PlatformEventListItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlatformEventRepository
{
    //region Fetch Methods

    public static void getPlatformEvent(final String platformEventId, final TzConsumer<PlatformEvent> callback)
    {
        // The callback runs on the worker thread and only when an id matches. With no match, on
        // IOException or on a list that does not parse it is never called.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Each call reads the live list rather than the cache, so nothing is reused
                    // between lookups.
                    List<PlatformEvent> tempList = getPlatformEventList();

                    for (PlatformEvent pe : tempList)
                    {
                        // An event that failed to parse is a null entry.
                        if(pe != null && pe.Id.equalsIgnoreCase(platformEventId))
                        {
                            callback.accept(pe);
                            break;
                        }
                    }
                }
                catch(IOException | JsonParseException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        t.start();
    }

    /**
     * Runs on the caller's thread; any exception, or no event with a matching id, returns null,
     * and exceptions are logged first.
     */
    public static PlatformEvent getPlatformEventSync(String platformEventId)
    {
        try
        {
            InputStreamReader reader = MobileConfigApi.getItemReaderSingleton("PlatformEvent", "platformevent.json");

            GsonBuilder gBuilder = new GsonBuilder();
            // A fresh deserializer per parse keeps its SimpleDateFormat instances from being
            // shared between threads.
            gBuilder.registerTypeAdapter(PlatformEvent.class, new PlatformCustomDeserializer());
            Gson gson = gBuilder.create();
            Type platformEventListType = new TypeToken<Collection<PlatformEvent>>(){}.getType();
            List<PlatformEvent> eventList = gson.fromJson(reader, platformEventListType);

            reader.close();
            for (PlatformEvent pe : eventList)
            {
                // Ids are compared ignoring case, and the first match is returned.
                if(pe != null && pe.Id.equalsIgnoreCase(platformEventId))
                    return pe;
            }
        }
        catch (Exception e)
        {
            PelvaliaApplication.logError(e);
        }

        return null;
    }

    //endregion

    //region Cache Methods

    static void refreshCacheAsync()
    {
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    MobileConfigApi.populateCacheSingleton("PlatformEvent", "platformevent.json");
                }
                catch(IOException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        t.start();
    }

    //endregion

    //region Helper Methods

    private static List<PlatformEvent> getPlatformEventList() throws IOException
    {
        InputStreamReader reader = MobileConfigApi.getItemReader_LiveSingleton("PlatformEvent",
                "platformevent.json");

        GsonBuilder gBuilder = new GsonBuilder();
        gBuilder.registerTypeAdapter(PlatformEvent.class, new PlatformCustomDeserializer());

        Gson gson = gBuilder.create();
        Type platformEventListType = new TypeToken<Collection<PlatformEvent>>(){}.getType();
        List<PlatformEvent> eventList = gson.fromJson(reader, platformEventListType);

        reader.close();

        return eventList;
    }

    //endregion

    //region Custom Deserializer

    public static class PlatformCustomDeserializer implements JsonDeserializer<PlatformEvent>
    {
        /**
         * The quoted 'Z' is matched as a literal letter, not parsed as a zone, so the zone comes
         * from setTimeZone in deserialize.
         */
        private DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        private DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        public PlatformEvent deserialize( JsonElement node, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            try
            {
                JsonObject item = node.getAsJsonObject();

                // Id, Name, Active, Description and BadgeAppId are optional: a missing value
                // throws inside its own try, and the field keeps its default of an empty string or
                // false.
                String strId = "";

                try
                {
                    strId = item.get("Id").getAsString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                String strName = "";

                try
                {
                    strName = item.get("Name").getAsString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                boolean active = false;

                try
                {
                    active = item.get("Active").getAsBoolean();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                String strDescription = "";

                try
                {
                    strDescription = item.get("Description").getAsString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // StartTimeZone, EndTimeZone, both date-times and UseAutoRegistration are
                // required: a missing one throws out to the outer catch, and the whole event
                // becomes null.
                String strStartTimeZone = item.get("StartTimeZone").getAsString();
                String strEndTimeZone = item.get("EndTimeZone").getAsString();

                // The zone string is appended to GMT, so an offset such as -05:00 gives GMT-05:00;
                // TimeZone.getTimeZone falls back to GMT for an id it does not recognize.
                df1.setTimeZone(TimeZone.getTimeZone("GMT" + strStartTimeZone));
                df2.setTimeZone(TimeZone.getTimeZone("GMT"));

                String strStartDate = item.get("StartDateTime").getAsString();
                // An unparseable date string throws ParseException into the outer catch, which
                // drops the event.
                Date startDate = strStartTimeZone != null ? df1.parse(strStartDate) : df2.parse(strStartDate);

                String strEndDate = item.get("EndDateTime").getAsString();
                Date endDate = strEndTimeZone != null ? df1.parse(strEndDate) : df2.parse(strEndDate);

                String strBadgeAppId = "";

                try
                {
                    strBadgeAppId = item.get("BadgeAppId").getAsString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                boolean useAutoReg = item.get("UseAutoRegistration").getAsBoolean();
                // A missing ListItemTemplate gives a null JsonObject, which Gson turns into a null
                // template rather than an error.
                JsonObject listItemObj = item.getAsJsonObject("ListItemTemplate");
                PlatformEventListItem liTemplate = new Gson().fromJson(listItemObj, PlatformEventListItem.class);

                return new PlatformEvent(strId, active, strName, strDescription, startDate, endDate, strStartTimeZone, strEndTimeZone, strBadgeAppId, useAutoReg, liTemplate);
            }
            catch (Exception e)
            {
                // Returning null instead of throwing keeps one bad event from failing the whole
                // list parse.
                e.printStackTrace();
                return null;
            }
        }
    }

    //endregion
}
