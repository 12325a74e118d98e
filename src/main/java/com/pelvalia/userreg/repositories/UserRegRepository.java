package com.pelvalia.userreg.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.userreg.models.UserReg;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class UserRegRepository {

    /**
     * Parses UserReg on a new thread and posts it on EventBus. An IOException or unreadable content
     * is logged and no event is sent.
     */
    public static void getUserRegAsync(final String userRegId) {
        new Thread() {
            @Override
            public void run() {
                // Id 7 gives UserReg/7 and userreg_7.json.
                try (InputStreamReader streamReader = MobileConfigApi.getItemReader("UserReg/" + userRegId, "userreg_" + userRegId + ".json")) {

                    Gson gson = new Gson();

                    UserReg userReg = gson.fromJson(streamReader, UserReg.class);
                    EventBus.getDefault().post(userReg);

                } catch (IOException | JsonParseException e) {

                    PelvaliaApplication.logError(e);
                }

            }
        }.start();

    }

}
