/*
 * Loads a check-in configuration on a new thread and delivers it to subscribers as a CheckIn event
 * on the default EventBus. getCheckInAsync returns at once, so callers must be registered on the
 * bus to get the result. I/O and parse errors are only logged, so a failed load posts no event.
 */
package com.pelvalia.activations.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.activations.models.CheckIn;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class CheckInRepository {

    public static void getCheckInAsync(final String checkInId)
    {
        Thread checkInThread = new Thread(new Runnable() {
            public void run() {

                // The reader comes from the "CheckIn/<id>" item with a per-id json file name, and
                // try-with-resources closes it on every exit path.
                try (InputStreamReader reader = MobileConfigApi.getItemReader("CheckIn/" + checkInId, "checkin_" + checkInId + ".json")) {

                    Gson gson = new Gson();
                    CheckIn result = gson.fromJson(reader, CheckIn.class);
                    EventBus.getDefault().post(result);

                }
                catch(IOException | JsonParseException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        checkInThread.start();
    }
}
