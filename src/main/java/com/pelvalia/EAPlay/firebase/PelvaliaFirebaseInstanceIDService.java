/*
 * Registers this device's push token with the messaging API whenever the platform issues a new
 * one. onTokenRefresh fetches the token and hands it to sendRegistrationToServer. That method
 * reads the previously stored token from default shared preferences and posts both tokens through
 * registerDevice. It stores the new token only when the API reports Success.
 */
package com.pelvalia.EAPlay.firebase;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileMessagingApi;

import org.json.JSONObject;

/**
 * Service for firebase to handle instance updates
 */

public class PelvaliaFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static final String PREF_FIREBASE_TOKEN = "firebase-token";

    public PelvaliaFirebaseInstanceIDService() {}

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);
    }


    /**
     * The preference is written only after a successful registration, so a failed attempt keeps
     * the older token stored and the next call sends it again as LastMessagingToken.
     */
    private void sendRegistrationToServer(String token) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // This is null when no token has been stored yet, and that null is then sent as
        // LastMessagingToken.
        String oldToken = sharedPreferences.getString(PREF_FIREBASE_TOKEN, null);
        if (!registerDevice(token, oldToken)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_FIREBASE_TOKEN, token);
        editor.apply();
    }

    /**
     * It is static, so callers can use it without the service. It returns the Success flag that
     * Gson parses from the API's JSON reply.
     */
    public static boolean registerDevice(String token, String oldToken) {
        JSONObject reg = new JSONObject();
        try {
            reg.put("DeviceId", CurrentUser.getDeviceId());
            reg.put("MessagingToken", token);
            reg.put("LastMessagingToken", oldToken);
            reg.put("MessagingProvider", "FCM");
            reg.put("DeviceType", "ANDROID");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        String response = MobileMessagingApi.postToApi("Messaging/Register", reg.toString());
        Gson gson = new Gson();
        FirebaseResult r = gson.fromJson(response, FirebaseResult.class);

        return r.Success;
    }
}
