/*
 * Submits a scan-to-win entry for the current user's QR code on a new thread and posts the parsed
 * ScanToWinResult on the default EventBus. The call returns before the reply arrives. The thread
 * catches no exceptions.
 */
package com.pelvalia.activations.services;

import com.google.gson.Gson;
import com.pelvalia.activations.models.ScanToWinResult;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;

import org.greenrobot.eventbus.EventBus;

public class ScanToWinService {

    public static void doScanToWin(final String scanToWinId)
    {
        final Thread scanToWinThread = new Thread(new Runnable() {
            public void run() {

                // Path is "ScanToWin/<id>/QR/<code>", sent with an empty body.
                String resStr = MobileServicesApi.postToApi("ScanToWin/" + scanToWinId + "/QR/" + CurrentUser.getCurrentQRCode(), "");

                Gson gson = new Gson();
                ScanToWinResult result = gson.fromJson(resStr, ScanToWinResult.class);

                EventBus.getDefault().post(result);
            }
        });

        scanToWinThread.start();
    }
}
