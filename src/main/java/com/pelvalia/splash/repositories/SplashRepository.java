/*
 * Loads a Splash by id on a new thread, parses it with Gson and posts it to the default EventBus,
 * so callers receive it by subscribing instead of through a return value.
 */
package com.pelvalia.splash.repositories;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.splash.models.Splash;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class SplashRepository {
    public static void getSplashAsync(final String splashId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Id "7" passes "Splash/7" and "splash_7.json".
                    InputStreamReader splashReader = MobileConfigApi.getItemReader(
                            "Splash/" + splashId,
                            "splash_" + splashId + ".json");

                    Gson gson = new Gson();
                    Splash splash;
                    try {
                        splash = gson.fromJson(splashReader, Splash.class);
                    } finally {
                        // The reader is closed even when parsing throws.
                        splashReader.close();
                    }

                    EventBus.getDefault().post(splash);
                } catch (Exception ex) {
                    // Any failure is only logged; nothing is posted, so the subscriber never hears
                    // back.
                    PelvaliaApplication.logError(ex);
                }
            }
        }).start();
    }
}
