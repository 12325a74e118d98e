/*
 * Loads a scan-to-win configuration on a new thread and delivers it to subscribers as a ScanToWin
 * event on the default EventBus. getScanToWinAsync returns at once, so callers must already be
 * registered on the bus. I/O and parse errors are only logged, so a failed load posts no event.
 */
package com.pelvalia.activations.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.activations.models.ScanToWin;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class ScanToWinRepository {

    public static void getScanToWinAsync(final String scanToWinId)
    {
        Thread scanToWinThread = new Thread(new Runnable() {
            public void run() {

                // The reader comes from the "ScanToWin/<id>" item with a per-id json file name,
                // and try-with-resources closes it on every exit path.
                try (InputStreamReader reader = MobileConfigApi.getItemReader("ScanToWin/" + scanToWinId, "scantowin_" + scanToWinId + ".json")) {

                    Gson gson = new Gson();
                    ScanToWin result = gson.fromJson(reader, ScanToWin.class);
                    EventBus.getDefault().post(result);

                }
                catch(IOException | JsonParseException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        scanToWinThread.start();
    }
}
