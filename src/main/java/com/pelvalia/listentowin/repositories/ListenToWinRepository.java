/*
 * Fetches a listen-to-win configuration on a new thread and delivers it as a ListenToWin through
 * the default EventBus, so callers receive it by subscribing rather than from a return value.
 * MobileConfigApi reads it from a path and a file name both built from the id, and Gson parses the
 * stream into the model before it is posted.
 */
package com.pelvalia.listentowin.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.listentowin.models.ListenToWin;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class ListenToWinRepository {

    public static void getListenToWinAsync(final String listenToWinId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For id "7" this opens "ListenToWin/7" with file name "listentowin_7.json";
                // try-with-resources closes the reader on every exit from the block.
                try (InputStreamReader reader = MobileConfigApi.getItemReader("ListenToWin/" + listenToWinId, "listentowin_" + listenToWinId + ".json")) {
                    Gson gson = new Gson();
                    ListenToWin model = gson.fromJson(reader, ListenToWin.class);
                    EventBus.getDefault().post(model);
                } catch (IOException | JsonParseException e) {
                    PelvaliaApplication.logError(e);
                    // An IOException or unreadable data still posts an empty model, so subscribers
                    // always receive a reply. All of its fields are null.
                    ListenToWin model = new ListenToWin();
                    EventBus.getDefault().post(model);
                }
            }
        }).start();
    }
}
