package com.pelvalia.livewaveacoustic;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the sound modem's transmitter: only a device's speaker can play codes, so
 * this one keeps the amplitude and logs what it would send.
 */
public class AcousticTransmitter {

    private static AcousticTransmitter instance = null;
    private Double amplitude = 1.0;

    public static synchronized AcousticTransmitter getInstance(Context context) {
        if (instance == null) {
            instance = new AcousticTransmitter();
        }
        return instance;
    }

    public void setAmplitude(Double amp) {
        amplitude = amp;
    }

    public void sendMessage(int channel, String msg) {
        Log.d("LiveWave", "send on channel " + channel + " at " + amplitude + ": " + msg);
    }

    public void sendTweet(int channel) {
        Log.d("LiveWave", "send tweet on channel " + channel + " at " + amplitude);
    }

    public void release() {
        instance = null;
    }
}
