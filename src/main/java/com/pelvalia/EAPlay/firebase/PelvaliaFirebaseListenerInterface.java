package com.pelvalia.EAPlay.firebase;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Listener for firebase push messages
 */

public interface PelvaliaFirebaseListenerInterface {
    /**
     * Called by PelvaliaFirebaseMessagingService for each incoming push while this listener is
     * attached.
     */
    void onMessageReceived(RemoteMessage message);
}
