/*
 * Loads a live wave's configuration on a worker thread and hands it to a callback, or refreshes
 * its cached copy in the background. Both methods address the item as LiveWave/<id> with the cache
 * file livewave_<id>.json, so the two must stay in step.
 */
package com.pelvalia.mobilecore.repositories;

import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzConsumer;
import com.pelvalia.mobilecore.models.LiveWave;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LiveWaveRepository
{
    public static void getLiveWave(final String id, final TzConsumer<LiveWave> callback)
    {
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    InputStream reader = MobileConfigApi.getItemStream("LiveWave/" + id, "livewave_" + id + ".json");
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // The whole stream is copied into memory in 1 KB chunks before being decoded
                    // as UTF-8 into ConfigPList.
                    for (int length; (length = reader.read(buffer)) != -1;) {
                        result.write(buffer, 0, length);
                    }
                    reader.close();
                    LiveWave lw = new LiveWave();
                    lw.ConfigPList = result.toString("UTF-8");
                    // The callback runs on the worker thread; on an IOException it is never called
                    // and the error is only logged.
                    callback.accept(lw);
                }
                catch(IOException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        t.start();
    }

    public static void refreshCacheAsync(final String liveWaveId)
    {
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                // Refresh the cached live wave content
                try
                {
                    MobileConfigApi.populateCache("LiveWave/" + liveWaveId, "livewave_" + liveWaveId + ".json");
                }
                catch(IOException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        t.start();
    }
}
