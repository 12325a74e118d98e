package com.pelvalia.nav.repositories;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.nav.models.NavView;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class NavViewRepository {
    /**
     * The result goes to every subscriber of NavView on the default EventBus. Receivers must check
     * Id themselves. On any failure nothing is posted, so a waiting screen gets no event.
     */
    public static void getNavViewAsync(final String navViewId) {
        new Thread(new Runnable() {
            String _navViewId = navViewId;

            @Override
            public void run() {
                try {
                    InputStreamReader itemReader = MobileConfigApi.getItemReader("NavView/" + _navViewId, "navview_" + _navViewId + ".json");
                    NavView navView;
                    try {
                        navView = new Gson().fromJson(itemReader, NavView.class);
                    } finally {
                        itemReader.close();
                    }
                    EventBus.getDefault().post(navView);
                } catch (Exception exception) {
                    PelvaliaApplication.logError(exception);
                }
            }
        }).start();

    }
}
