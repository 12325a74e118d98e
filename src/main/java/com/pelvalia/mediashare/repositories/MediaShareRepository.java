/*
 * Loads a media share definition by id on a new thread and publishes it through the default
 * EventBus, so subscribers receive the parsed MediaShare object rather than a return value. The
 * item path and the cache file name are both built from the id.
 */
package com.pelvalia.mediashare.repositories;

import com.google.gson.Gson;
import com.pelvalia.mediashare.models.MediaShare;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class MediaShareRepository
{
    public static void getMediaShareAsync(final String mediaShareId)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    MediaShare mediaShare;
                    // Try-with-resources closes the reader before posting; any failure is logged
                    // and nothing is posted.
                    try (InputStreamReader inputStreamReader = MobileConfigApi.getItemReader("MediaShare/" + mediaShareId, "mediaShare_" + mediaShareId + ".json"))
                    {
                        mediaShare = new Gson().fromJson(inputStreamReader, MediaShare.class);
                    }

                    EventBus.getDefault().post(mediaShare);
                }
                catch(Exception e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        }).start();
    }
}
