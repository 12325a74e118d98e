/*
 * Submits the current user's QR code for a listen-to-win id on a new thread and posts a
 * ListenToWinResult to the default EventBus instead of returning one. Gson parses the reply; a
 * null parse or any exception still posts a result whose Success and Winner are false.
 */
package com.pelvalia.listentowin.services;

import com.google.gson.Gson;
import com.pelvalia.listentowin.models.ListenToWinResult;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import org.greenrobot.eventbus.EventBus;

public class ListenToWinService {
    public static void doListenToWin(final String listenToWinId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String qrCode = CurrentUser.getCurrentQRCode();
                    // For id "abc" and code "Q1" this posts an empty body to
                    // "ScanToWin/abc/QR/Q1".
                    String json = MobileServicesApi.postToApi("ScanToWin/" + listenToWinId + "/QR/" + qrCode, "");
                    Gson gson = new Gson();
                    ListenToWinResult result = gson.fromJson(json, ListenToWinResult.class);
                    if(result == null){
                        result = new ListenToWinResult();
                        result.Success = false;
                        result.Winner = false;
                    }
                    EventBus.getDefault().post(result);
                } catch (Exception e) {
                    PelvaliaApplication.logError(e);
                    // Any exception from the QR lookup, the request or parsing lands here; a fresh
                    // result has false booleans and null strings, like the null-parse case.
                    ListenToWinResult result = new ListenToWinResult();
                    EventBus.getDefault().post(result);
                }
            }
        }).start();
    }
}
