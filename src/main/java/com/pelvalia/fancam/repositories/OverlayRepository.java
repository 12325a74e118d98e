/*
 * Fetches the overlay list on a background thread and posts it as a List of Overlay on the default
 * EventBus. CameraActivity.OnOverlaysAvailable receives it there on the main thread.
 */
package com.pelvalia.fancam.repositories;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.fancam.models.Overlay;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OverlayRepository {

    public static void getOverlaysAsync(final String defaultPlatformEventId) {

        new Thread() {
            @Override
            public void run() {
                try {
                    String modulesPath;
                    // When a current platform event is set, the path carries no event id.
                    // Otherwise the caller's default id is appended as a query, so id 7 gives
                    // FanCam/Overlay?eventId=7.
                    if (CurrentUser.getCurrentPlatformEvent() != null) {
                        modulesPath = "FanCam/Overlay";
                    } else {
                        modulesPath = "FanCam/Overlay" + "?eventId=" + defaultPlatformEventId;
                    }
                    InputStreamReader inputStreamReader = MobileConfigApi.getItemReader(modulesPath, "overlay.json");
                    // The TypeToken keeps the generic element type, so Gson builds Overlay objects
                    // rather than generic maps.
                    List<Overlay> overlays = new Gson().fromJson(inputStreamReader, new TypeToken<List<Overlay>>(){}.getType());
                    inputStreamReader.close();
                    EventBus.getDefault().post(overlays);
                } catch (IOException exception) {
                    PelvaliaApplication.logError(exception);
                }
            }
        }.start();
    }
}
