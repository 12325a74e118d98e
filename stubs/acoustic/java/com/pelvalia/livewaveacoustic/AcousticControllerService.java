package com.pelvalia.livewaveacoustic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Plain stand-in for the sound modem's listening service: only a device's microphone can hear
 * codes, so this one decodes nothing. It takes the options AcousticControllerObject puts in the
 * start intent, and passes on the codes it is handed: a start intent carrying
 * "com.pelvalia.commlib.command" (with its message / chan / tone / energy / beat / freq extras)
 * goes out as the com.pelvalia.commlib.ACSNOTIFICATION local broadcast, as if heard.
 */
public class AcousticControllerService extends Service {

    public static final String NOTIFICATION = "com.pelvalia.commlib.ACSNOTIFICATION";
    public static final String COMMAND = "com.pelvalia.commlib.command";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(COMMAND)) {
            Intent heard = new Intent(NOTIFICATION);
            heard.putExtras(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(heard);
        } else {
            Log.d("LiveWave", "listening (stand-in, no microphone decoding)");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
