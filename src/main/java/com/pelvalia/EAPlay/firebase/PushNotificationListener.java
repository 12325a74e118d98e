package com.pelvalia.EAPlay.firebase;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.pelvalia.mobilecore.AppRouter;

import java.util.Map;

/**
 * Turns a push received while the app runs into a local notification. Tapping it opens the
 * message's deepLinkTargetRoute, or the default route when the message names none.
 */
public class PushNotificationListener implements PelvaliaFirebaseListenerInterface {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        String title = notification != null ? notification.getTitle() : data.get("title");
        String body = notification != null ? notification.getBody() : data.get("body");
        String routeKey = data.get("deepLinkTargetRoute");

        if (TextUtils.isEmpty(routeKey)) {
            AppRouter.sendNotification(title, body, null);
        } else {
            AppRouter.sendNotification(title, body, null, routeKey);
        }
    }
}
