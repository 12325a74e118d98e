package com.pelvalia.userreg.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.userreg.models.UserProfile;

import java.io.IOException;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class UserProfileRepository {

    /**
     * Loads the profile on a new thread and posts it to the default EventBus. On IOException or
     * unreadable content only an error is logged and nothing is posted.
     */
    public static void getUserProfileAsync(final String userProfileId) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Id 42 reads UserProfile/42 with file name userprofile_42.json.
                try (InputStreamReader streamReader = MobileConfigApi.getItemReader("UserProfile/" + userProfileId, "userprofile_" + userProfileId + ".json")) {

                    Gson gson = new Gson();

                    UserProfile userProfile = gson.fromJson(streamReader, UserProfile.class);
                    EventBus.getDefault().post(userProfile);

                } catch (IOException | JsonParseException e) {

                    PelvaliaApplication.logError(e);
                }

            }
        });

        thread.start();

    }

}
