/*
 * Registers a user for a platform event over the network on a background thread. add copies
 * device, brand, event and user fields into an Attendee, serializes it with Gson, posts it to the
 * register endpoint and parses the reply as an AttendeeRegistrationResult. A parsed result updates
 * CurrentUser with the user, QR code and token before onSuccess is called; otherwise onFailure
 * gets a fixed message. Both callbacks run on the worker thread, not on the caller's thread.
 */
package com.pelvalia.userreg.repositories;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.userreg.models.Attendee;
import com.pelvalia.userreg.models.AttendeeRegistrationResult;
import com.pelvalia.userreg.models.SocialProvider;

import java.util.ArrayList;

public class AttendeeRepository {

    public static void add(final PlatformEvent platformEvent, final User user, final TzCompletionStatusNotifier callback) {

        // add returns at once, so RegistrationJob never waits for the request or its reply.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Attendee attendee = new Attendee();

                attendee.DeviceId = CurrentUser.getDeviceId();
                attendee.BrandId = MobileAppRepository.getMobileApp().BrandId;
                attendee.PlatformEventId = platformEvent.Id;

                attendee.FirstName = user.FirstName;
                attendee.LastName = user.LastName;
                attendee.Email = user.Email;
                attendee.PostalCode = user.PostalCode;
                attendee.CommunicationsOptIn = user.CommunicationsOptIn;

                // The user's six custom fields map in order onto the attendee's six optional
                // fields.
                attendee.OptionalField1 = user.CustomField1;
                attendee.OptionalField2 = user.CustomField2;
                attendee.OptionalField3 = user.CustomField3;
                attendee.OptionalField4 = user.CustomField4;
                attendee.OptionalField5 = user.CustomField5;
                attendee.OptionalField6 = user.CustomField6;

                // Always a list, possibly empty, so Gson writes it as [] rather than omitting it
                // as it does null fields.
                attendee.SocialProviders = new ArrayList<>();

                // TextUtils.isEmpty treats null and "" alike, so a provider is added only when a
                // name is present; the token and secret are copied as they are, even when null.
                if (!TextUtils.isEmpty(user.SocialProviderName)) {
                    SocialProvider socialProvider = new SocialProvider();
                    socialProvider.Name = user.SocialProviderName;
                    socialProvider.Token = user.SocialProviderToken;
                    socialProvider.TokenSecret = user.SocialProviderTokenSecret;
                    socialProvider.CanPost = user.CanPost;

                    attendee.SocialProviders.add(socialProvider);
                }

                Gson gson = new Gson();

                String json = gson.toJson(attendee);

                String response = MobileServicesApi.postToApi("Registration/Register", json);

                // An empty response, one that is not JSON, or a JSON null parses to no result.
                AttendeeRegistrationResult result = null;
                try {
                    result = gson.fromJson(response, AttendeeRegistrationResult.class);
                } catch (JsonParseException e) {
                    PelvaliaApplication.logError(e);
                }

                // No result counts as failure and gets a fixed message.
                if (result == null) {

                    callback.onFailure("Registration failed. Please try again later.");

                } else {

                    // State is set before onSuccess so that the callback already sees the new
                    // user, QR code and token.
                    CurrentUser.setCurrentUser(user);
                    CurrentUser.setCurrentQRCode(result.QrCode);
                    CurrentUser.setCurrentLiveWaveToken(result.LiveWaveToken);

                    callback.onSuccess();

                }

            }

        });

        thread.start();

    }

}
