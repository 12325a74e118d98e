package com.pelvalia.EAPlay.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Service for processing firebase push messages
 */

public class PelvaliaFirebaseMessagingService extends FirebaseMessagingService {
    public PelvaliaFirebaseMessagingService() {
    }

    /**
     * Holds a single listener; attaching a new one replaces any previous one.
     */
    private static volatile PelvaliaFirebaseListenerInterface _listener = null;

    public static void attachListener(PelvaliaFirebaseListenerInterface listener) {
        _listener = listener;
    }

    /**
     * Clears only if the given listener is the current one, so a late detach cannot drop a newer
     * listener.
     */
    public static void detachListener(PelvaliaFirebaseListenerInterface listener) {
        if (_listener == listener) {
            _listener = null;
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that arrive with no listener attached are dropped. The listener is read once,
        // as a detach on another thread may clear it.
        PelvaliaFirebaseListenerInterface listener = _listener;
        if(listener != null) {
            listener.onMessageReceived(remoteMessage);
        }
    }
}
