package com.pelvalia.livewave.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.livewave.models.LiveWaveListen;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class LiveWaveListenRepository
{
    /**
     * Loads on a new background thread and posts the parsed item to the default EventBus. On an
     * IOException or a document that does not parse nothing is posted; the error is only logged.
     */
    public static void getLiveWaveListenAsync(final String liveWaveListenId)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try (InputStreamReader reader = MobileConfigApi.getItemReader("LiveWaveListen/" + liveWaveListenId, "livewavelisten_" + liveWaveListenId + ".json"))
                {
                    Gson gson = new Gson();
                    LiveWaveListen listen = gson.fromJson(reader, LiveWaveListen.class);
                    // Posted from this worker thread, so subscribers with the default thread mode
                    // run here too.
                    EventBus.getDefault().post(listen);
                }
                catch (IOException | JsonParseException ex)
                {
                    PelvaliaApplication.logError(ex);
                }
            }
        });

        thread.start();
    }
}
