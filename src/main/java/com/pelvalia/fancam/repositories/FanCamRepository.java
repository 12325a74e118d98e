/*
 * Loads one FanCam config on a background thread and delivers it through the default EventBus,
 * where CameraActivity.onFanCamAvailable receives it.
 */
package com.pelvalia.fancam.repositories;

import com.google.gson.Gson;
import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class FanCamRepository {

    /**
     * Returns at once, and the result arrives only as a posted FanCam. On an IOException it only
     * logs, so no event is posted.
     */
    public static void getFanCamAsync(final String fancamId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The item path and file name are both built from the id: id 42 gives
                    // FanCam/42 and fancam_42.json.
                    InputStreamReader inputStreamReader = MobileConfigApi.getItemReader("FanCam/" + fancamId, "fancam_" + fancamId + ".json");
                    FanCam fanCam = new Gson().fromJson(inputStreamReader, FanCam.class);
                    inputStreamReader.close();
                    EventBus.getDefault().post(fanCam);
                } catch (IOException exception) {
                    PelvaliaApplication.logError(exception);
                }
            }
        }.start();
    }
}
