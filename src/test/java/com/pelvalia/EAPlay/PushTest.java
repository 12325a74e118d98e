/*
 * Runs the two Firebase services directly through Robolectric's service controller. A token
 * refresh must store the instance id token in the default shared preferences and send it to the
 * server for this device id. A messaging event must post exactly one notification. Its pending
 * intent carries a goTo link built from the deepLinkTargetRoute extra, and that intent, fed to
 * StartupActivity, opens MainActivity on the route.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelvalia.EAPlay.firebase.PelvaliaFirebaseInstanceIDService;
import com.pelvalia.EAPlay.firebase.PelvaliaFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J10: push token registration and pushes received while the app runs. */
public class PushTest extends StartedAppTestCase {

    /**
     * Application context, assigned before each test.
     */
    private Context app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRefreshedTokenIsRegisteredAndKept() throws Exception {
        // create followed by startCommand hands the refresh intent to the service as a start, with
        // flags 0 and start id 1.
        Robolectric.buildService(PelvaliaFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        // Preferences are polled because storing may finish after startCommand returns; the server
        // check then looks up the token by the device id set before each test.
        waitFor("the token to be kept", () -> token.equals(PreferenceManager.getDefaultSharedPreferences(app)
                .getString(PelvaliaFirebaseInstanceIDService.PREF_FIREBASE_TOKEN, null)));
        assertEquals(token, server.pushTokens.get(DEVICE_ID));
    }

    @Test
    public void aPushBecomesANotificationWhoseTapOpensItsRoute() throws Exception {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        // The messaging service reads the notification title and body from these gcm.notification
        // extras of the raw intent.
        push.putExtra("gcm.notification.title", "Gates open");
        push.putExtra("gcm.notification.body", "Doors open at six.");
        push.putExtra("deepLinkTargetRoute", "WebPage");
        Robolectric.buildService(PelvaliaFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Gates open", shadowOf(notification).getContentTitle().toString());
        assertEquals("Doors open at six.", shadowOf(notification).getContentText().toString());

        // getSavedIntent exposes the intent inside the PendingIntent; the WebPage route extra must
        // have become the goTo link with WebPage as its path.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("thuzicfp://goTo/WebPage"), tap.getData());
        Robolectric.buildActivity(StartupActivity.class, tap).setup();
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WebPage", routeOf(started).RouteKey);
    }
}
