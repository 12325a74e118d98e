/*
 * Loads a walkthrough configuration on a new background thread and hands it out through the
 * default EventBus instead of returning it. getWalkthroughAsync opens the item through
 * MobileConfigApi.getItemReader, using the path "Walkthrough/<id>" and the file name
 * "walkthrough_<id>.json". It parses the item with Gson into a Walkthrough and posts that object,
 * so callers must be registered subscribers to receive it. Try-with-resources closes the reader
 * whether parsing succeeds or fails.
 */
package com.pelvalia.walkthrough.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.walkthrough.models.Walkthrough;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class WalkthroughRepository
{
    public static void getWalkthroughAsync(final String walkthroughId)
    {
        // Each call starts its own thread and returns at once, so two calls for the same id post
        // two independent results.
        new Thread() {
            @Override
            public void run() {
                try (InputStreamReader reader = MobileConfigApi.getItemReader("Walkthrough/" + walkthroughId,
                            "walkthrough_" + walkthroughId + ".json")) {
                    Walkthrough walkthrough = new Gson().fromJson(reader, Walkthrough.class);
                    EventBus.getDefault().post(walkthrough);

                } catch (IOException | JsonParseException e) {
                    // On an I/O or parse failure the error is only logged and no Walkthrough event
                    // is posted.
                    PelvaliaApplication.logError(e);
                }
            }
        }.start();
    }
}
