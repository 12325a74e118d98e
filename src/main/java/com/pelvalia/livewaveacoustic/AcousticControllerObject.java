/*
 * Connects an acoustic listening service to the app. Settings gathered by the setters go to the
 * service as intent extras when it starts, and the service reports back through local broadcasts
 * to the receiver. The receiver filters those events by the enabled channels and detectors and
 * drops repeats. It forwards what remains to the listener and, for messages and tones, to an
 * action handler whose methods are named in the configuration JSON and called by reflection.
 * Outgoing messages, tweets and amplitude go straight to the transmitter.
 */
package com.pelvalia.livewaveacoustic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AcousticControllerObject {

    private Context context = null;

     /**
      * Callbacks fed by the receiver, one per event type; while no listener is set, messages and
      * tones still reach the action handler.
      */
     public interface OnSoundCodeInteractionListener{
        void  OnSoundCodeInteractionBeat(Double energyLevel, boolean isBeat);
        void  OnSoundCodeInteractionFreq(Double energyLevel);
        void  OnSoundCodeInteractionMsg(int channel, String msg);
        void OnSoundCodeInteractionTone(int tone);
     }

    private OnSoundCodeInteractionListener  listener = null;
    /**
     * Any object; its public methods named by Action entries in the config, each taking one
     * JSONObject, are called by reflection.
     */
    private Object actionHandler = null;
    /**
     * lastMsg is scratch space for the receiver's comparison; lastMsg1 to lastMsg4 hold the last
     * accepted message per channel for repeat suppression.
     */
    public String lastMsg = null;
    public String lastMsg1 = null;
    public String lastMsg2 = null;
    public String lastMsg3 = null;
    public String lastMsg4 = null;
    /**
     * Required message length; 0 accepts messages of any length.
     */
    private int msgLength = 0;
    /**
     * Last delivered tone, -1 when none, used to drop repeated tones.
     */
    private int lastTone = -1;

    private Boolean beatDetectionOn = false;
    private Boolean chan0On = true;
    private Boolean chan1On = true;
    private Boolean chan2On = true;
    private Boolean chan3On = true;
    private Boolean chan4On = true;
    private Boolean freqDetectionOn = false;
    private Boolean retweet = false;
    private Boolean autoAck = false;
    private Boolean bidirectional = false;
    /**
     * Tuning values, like the flags above, reach the service only as extras at start; changes take
     * effect on the next startAcousticService call.
     */
    private int skipFrameCount = 4;
    private int histBufSize = 43;
    private int avgEnergyCap = 5;
    private double cFactor = 0.0;
    private Boolean continuousMode = false;

    private  AcousticTransmitter transmitter = null;

    /**
     * Read from the configuration when this object is created; the dispatch methods use its Tones
     * and Messages tables.
     */
    JSONObject config = configurationPlistObject.getConfigObject();

    public AcousticControllerObject(Context ctx, int msgLength) {
        context = ctx;
        this.msgLength = msgLength;
        transmitter = AcousticTransmitter.getInstance(context);
    }

	/*
        Action Handler
	 */

    void dispatchTone(int tone) {
        try {

            // Looks up the tone number as a string key, e.g. tone 7 under "7", and calls the
            // method named by its Action with {"tone": 7}; a missing entry throws, is printed, and
            // nothing is called.
            JSONObject uiObjects = config.getJSONObject("Tones");
            JSONObject toneObj =  uiObjects.getJSONObject(String.valueOf(tone));
            if (toneObj != null) {
                String method = toneObj.getString("Action");
                JSONObject msgObj = new JSONObject();
                msgObj.put("tone", tone);
                try {
                    // getMethod finds only public methods, including inherited ones, with exactly
                    // one JSONObject parameter.
                    Method getActionMethod = actionHandler.getClass().getMethod(method, JSONObject.class);
                    getActionMethod.setAccessible(true);
                    getActionMethod.invoke(actionHandler, msgObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dispatchMessage(int chan, String msg) {
        try {
            JSONObject uiObjects = config.getJSONObject("Messages");
            // Entries are keyed by the full received text; the handler gets chan and msg, plus
            // params when the entry has Params.
            JSONObject msgObj =  uiObjects.getJSONObject(msg);
            if (msgObj != null) {
                String method = msgObj.getString("Action");
                JSONObject actionObj = new JSONObject();
                actionObj.put("chan", chan);
                actionObj.put("msg", msg);
                try {
                    actionObj.put("params", msgObj.get("Params"));
                } catch (JSONException e) {
                    Log.d("DEBUG", "no params");
                }

                try {
                    Method getActionMethod = actionHandler.getClass().getMethod(method, JSONObject.class);
                    getActionMethod.setAccessible(true);
                    getActionMethod.invoke(actionHandler, actionObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DEBUG", "no msg obj");
        }

    }



    public void beatDetected(Double energyLevel, boolean isBeat)
    {
        if(listener != null) {
            listener.OnSoundCodeInteractionBeat( energyLevel,  isBeat);
        }
    }

    public void changeMsgLength(int msgLen)
    {
        msgLength = msgLen;
    }

    /**
     * Stop the service before this, since both service methods need the context that is cleared
     * here.
     */
    public void cleanUp() {
        this.context = null;
        this.listener = null;
        transmitter.release();
    }

    public void freqDetected(Double freq)
    {
        if(listener != null) {
            listener.OnSoundCodeInteractionFreq( freq);
        }
    }

    public void longMsgRcvd(int chan, String str)
    {
        if(listener != null) {
            listener.OnSoundCodeInteractionMsg( chan,  str);
        }
    }

    public  void sendMsg(int channel, String msg) {
        transmitter.sendMessage(channel, msg);
    }

    public  void sendTweet(int channel) {
        transmitter.sendTweet(channel);
    }

    public void setActionHandler(Object handler) {
        actionHandler = handler;
    }

    public void setAltOptions(int skipCount, int bufLen, int avgEnergy, double cFact) {
        skipFrameCount = skipCount;
        histBufSize = bufLen;
        avgEnergyCap = avgEnergy;
        cFactor = cFact;
    }

    public void  setAmp(Double amp) {
        transmitter.setAmplitude(amp);

    }

    public void setContinuousMode(boolean enabled)
    {
        continuousMode = enabled;
    }

     public void setOnSoundCodeInteractionListener(OnSoundCodeInteractionListener listen) {
        listener = listen;
    }

    public void setOptions(Boolean beatDetect, Boolean chan0, Boolean chan1, Boolean chan2, Boolean chan3,  Boolean chan4,Boolean freqDetect, Boolean retwitIn,  Boolean autoAckIn, Boolean bidirectonalIn) {
         beatDetectionOn = beatDetect;
         chan0On = chan0;
         chan1On = chan1;
         chan2On = chan2;
         chan3On = chan3;
         chan4On = chan4;
         freqDetectionOn = freqDetect;
         retweet = retwitIn;
         autoAck = autoAckIn;
         bidirectional = bidirectonalIn;
    }

    public void shortMsgRcvd(int tone)
    {
        if(listener != null) {
            listener.OnSoundCodeInteractionTone( tone);
        }
    }

     public  void  startAcousticService() {
        try {
            // Unregistering first keeps repeated starts from registering the receiver twice and
            // getting each event twice; the exception when it was not registered is ignored.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.pelvalia.commlib.ACSNOTIFICATION"));
        Intent intent = new Intent(context, AcousticControllerService.class);
        intent.putExtra("com.pelvalia.commlib.action.retweet",retweet);
        intent.putExtra("com.pelvalia.commlib.action.autoack",autoAck);
        intent.putExtra("com.pelvalia.commlib.action.bidirecton",bidirectional);
        intent.putExtra("com.pelvalia.commlib.action.beatdetecton",beatDetectionOn);
        intent.putExtra("com.pelvalia.commlib.action.chan0on",chan0On);
        intent.putExtra("com.pelvalia.commlib.action.chan1on",chan1On);
        intent.putExtra("com.pelvalia.commlib.action.chan2on",chan2On);
        intent.putExtra("com.pelvalia.commlib.action.chan3on",chan3On);
        intent.putExtra("com.pelvalia.commlib.action.chan4on",chan4On);
        intent.putExtra("com.pelvalia.commlib.action.histBufSz",histBufSize);
        intent.putExtra("com.pelvalia.commlib.action.skipFrameCt",skipFrameCount);
        intent.putExtra("com.pelvalia.commlib.action.cFactor",cFactor);
        intent.putExtra("com.pelvalia.commlib.action.avgEnergyCap",avgEnergyCap);
        // msgLength and continuousMode are not sent; the receiver applies them here.
        context.startService(intent);
        Log.d("DEBUG","starting service");
    }

    public  void  stopAcousticService() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            Intent intent = new Intent(context, AcousticControllerService.class);
            context.stopService(intent);
            Log.d("DEBUG","stopping service");
        } catch (Exception e) {

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context c, Intent i) {
            String action = i.getStringExtra("com.pelvalia.commlib.command");
            // The event type comes from the command extra, not the intent action; unknown types
            // are ignored.
            switch(action) {
                case "com.pelvalia.commlib.action.messageReceived":
                    String longMsg = i.getStringExtra("com.pelvalia.commlib.message");
                    // Channel defaults to 1, and any value other than 2 to 4 uses channel 1's
                    // history.
                    int chan = i.getIntExtra("com.pelvalia.commlib.chan",1);
                    switch(chan) {
                        case 2: lastMsg = lastMsg2; break;
                        case 3: lastMsg = lastMsg3; break;
                        case 4: lastMsg = lastMsg4; break;
                        case 1: default: lastMsg = lastMsg1; break;
                    }
                   // With msgLength 8, "ABCD1234" passes and "ABC" is dropped before it is
                   // recorded as the channel's last message.
                   if ((longMsg.length() != msgLength) && (msgLength != 0)) {
                        break;
                    }
                    // A message equal, ignoring case, to the last one on its channel is dropped
                    // unless continuous mode is on.
                    if (longMsg.equalsIgnoreCase(lastMsg) && !continuousMode) {
                        break;
                    }
                    // The message is recorded before the channel check, so it counts for repeat
                    // suppression even when delivery is switched off.
                    switch(chan) {
                        case 2: lastMsg2 = longMsg; break;
                        case 3: lastMsg3 = longMsg; break;
                        case 4: lastMsg4 = longMsg; break;
                        case 1: default: lastMsg1 = longMsg; break;
                    }
                    // Messages are dropped only when channels 1 to 4 are all off; otherwise a
                    // message on any channel is delivered.
                    if ((!chan1On) && (!chan2On) && (!chan3On) && (!chan4On)) {
                        break;

                    }
                    longMsgRcvd(chan,longMsg);
                    if (actionHandler != null) {
                       dispatchMessage(chan,longMsg);
                    }
                    // Resetting the last tone lets the same tone be delivered again after a
                    // message.
                    lastTone = -1;
                    break;
                case "com.pelvalia.commlib.action.shortMessageReceived":
                    if (chan0On == false) {
                        break;
                    }
                    int tone = i.getIntExtra("com.pelvalia.commlib.tone",0);
                    // Repeated tones are dropped whether or not continuous mode is on.
                    if (tone == lastTone) {
                        break;
                    }
                    shortMsgRcvd(tone);
                    if (actionHandler != null) {
                        dispatchTone(tone);
                    }
                    // Clearing the per-channel history lets the same message be delivered again
                    // after a tone.
                    lastMsg1 = "";
                    lastMsg2 = "";
                    lastMsg3 = "";
                    lastMsg4 = "";
                    lastTone = tone;
                    break;
                case "com.pelvalia.commlib.action.beatDetected":
                    // Beat and frequency events are forwarded only while their detector is on;
                    // missing extras read as 0 and false.
                    if (beatDetectionOn) {
                        Double energyLevel = i.getDoubleExtra("com.pelvalia.commlib.energy", 0);
                        Boolean isbeat = i.getBooleanExtra("com.pelvalia.commlib.beat",false);
                        beatDetected( energyLevel,  isbeat);
                    }
                    break;
                case "com.pelvalia.commlib.action.frequencyChangedWithValue":
                    if (freqDetectionOn) {
                        Double freqLevel = i.getDoubleExtra("com.pelvalia.commlib.freq", 0);
                        freqDetected(freqLevel);
                    }
                    break;
            }
        }
    };

}
