package com.pelvalia.nav.repositories;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.nav.models.NavBar;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class NavBarRepository {
    /**
     * Reads and parses on a new thread, then posts the NavBar on the default EventBus. On any
     * failure the error is only logged and no event is posted.
     */
    public static void getNavBarAsync(final String navBarId) {
        new Thread() {
            public void run() {
                try {
                    InputStreamReader itemReader = MobileConfigApi.getItemReader("NavBar/" + navBarId, "navbar_" + navBarId + ".json");
                    NavBar navBar;
                    try {
                        navBar = new Gson().fromJson(itemReader, NavBar.class);
                    } finally {
                        itemReader.close();
                    }
                    EventBus.getDefault().post(navBar);
                } catch (Exception exception) {
                    PelvaliaApplication.logError(exception);
                }
            }
        }.start();
    }
}
