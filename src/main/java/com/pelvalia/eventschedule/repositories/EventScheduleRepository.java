package com.pelvalia.eventschedule.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.eventschedule.models.EventSchedule;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class EventScheduleRepository {
    /**
     * Loads on a background thread and posts the EventSchedule to the default EventBus. On
     * IOException or unreadable data nothing is posted, so subscribers receive no event at all. For
     * id "abc" the file name argument is "eventschedule_abc.json".
     */
    public static void getEventScheduleAsync(final String eventScheduleId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStreamReader itemReader = MobileConfigApi.getItemReader("EventSchedule/" + eventScheduleId,
                            "eventschedule_" + eventScheduleId + ".json")) {
                    Gson gson = new Gson();
                    EventSchedule result = gson.fromJson(itemReader, EventSchedule.class);
                    EventBus.getDefault().post(result);
                } catch (IOException | JsonParseException e) {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        thread.start();
    }
}
