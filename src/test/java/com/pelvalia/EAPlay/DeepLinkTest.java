/*
 * Checks that view links and notification taps sent to StartupActivity lead to the right next
 * activity. openLink first asserts through the package manager that the link resolves to
 * StartupActivity, then builds that activity with the link. startWithExtras builds it from string
 * extras instead. Each test then reads the activity the app started next and checks its component,
 * its route key, or what an auth link changed in CurrentUser. The auth tests depend on the device
 * id and current event set up before each test, and on attendees added to the test server.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.pelvalia.mediashare.MediaShareActivity;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.models.PlatformEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J9: links and push taps that open StartupActivity. */
public class DeepLinkTest extends StartedAppTestCase {

    /**
     * Application context, assigned before each test.
     */
    private Context app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the link as the system would: the manifest must send it to StartupActivity. */
    private void openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving with no flags checks that the manifest's intent filters send this link to
        // StartupActivity. If nothing matched, resolveActivity returns null and the test fails
        // with a NullPointerException rather than an assertion.
        assertEquals(StartupActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(StartupActivity.class, view).setup();
    }

    /**
     * Takes extras as alternating key and value, so ("type", "deepLink", "deepLinkTargetRoute",
     * "Guide") puts two extras. An odd count throws ArrayIndexOutOfBoundsException on the last
     * key. Returns what nextStartedActivity yields after StartupActivity is set up.
     */
    private Intent startWithExtras(String... pairs) throws Exception {
        Intent tap = new Intent(app, StartupActivity.class);
        for (int i = 0; i < pairs.length; i += 2) {
            tap.putExtra(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildActivity(StartupActivity.class, tap).setup();
        return nextStartedActivity();
    }

    @Test
    public void gotoLinksAndPushTapsRouteToTheirTargets() throws Exception {
        openLink("thuzicfp://goTo/WebPage");
        Intent started = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WebPage", routeOf(started).RouteKey);

        // A deepLink tap names its route in the deepLinkTargetRoute extra instead of in a link
        // path.
        assertEquals("Guide", routeOf(startWithExtras("type", "deepLink", "deepLinkTargetRoute", "Guide")).RouteKey);

        // A viewMedia tap opens MediaShareActivity, which gets the extras packed as JSON in the
        // remoteMessage string extra, so the item type is read back from that JSON.
        Intent media = startWithExtras("type", "viewMedia", "mediaItemType", "photo", "mediaItemUrl", "//127.0.0.1:8443/assets/media_photo.png");
        assertEquals(MediaShareActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("photo", new JSONObject(media.getStringExtra("remoteMessage")).getString("mediaItemType"));
    }

    @Test
    public void authLinkLinksTheDeviceAndStoresTheAttendeesQrCode() throws Exception {
        JsonObject attendee = server.addAttendee("Ada", "Lovelace", "ada@example.com");
        String qr = attendee.get("QrCode").getAsString();

        // An https link with the attendee's QR code as the last path segment and the event and
        // attendee ids as query parameters.
        openLink("https://events.example.com/auth/thuziqr/" + qr + "?platformEventId=ev1&attendeeId=" + attendee.get("AttendeeId").getAsString());

        Intent started = nextStartedActivity();
        assertEquals("HomeMenu", routeOf(started).RouteKey);
        assertEquals(qr, CurrentUser.getCurrentQRCode());
        // The attendee object from the server now records the device id set before each test,
        // which shows this device was linked to the attendee.
        assertEquals(DEVICE_ID, attendee.get("DeviceId").getAsString());
    }

    @Test
    public void anUnknownQrCodeLinksNothingButStillRoutesHome() throws Exception {
        openLink("thuzicfp://auth/thuziqr/NOSUCHCODE?platformEventId=ev1");

        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        // An unknown code must leave no QR code stored, even though the route is the same as for a
        // known one.
        assertFalse(CurrentUser.hasQRCode());
    }

    @Test
    public void authLinksKeepTheCurrentEventAndFetchTheirOwnWhenNoneIsChosen() throws Exception {
        String qr = server.addAttendee("Alan", "Turing", "alan@example.com").get("QrCode").getAsString();
        PlatformEvent current = CurrentUser.getCurrentPlatformEvent();

        openLink("thuzicfp://auth/thuziqr/" + qr + "?platformEventId=ev1");
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        // assertSame requires the very same event object, so an auth link naming an event while
        // one is already current neither replaces nor reloads it.
        assertSame(current, CurrentUser.getCurrentPlatformEvent());
        // A link without an event id links for the current event.
        openLink("thuzicfp://auth/thuziqr/" + qr);
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);

        // With no current event, the link's platformEventId decides which event is fetched and
        // made current.
        CurrentUser.setCurrentPlatformEvent(null);
        openLink("thuzicfp://auth/thuziqr/" + qr + "?platformEventId=ev2");
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        assertEquals("ev2", CurrentUser.getCurrentPlatformEvent().Id);
    }

    @Test
    public void anAuthLinkStillRoutesHomeWhenTheServerCantBeReached() throws Exception {
        // Port 1 makes requests to the server fail, so reaching HomeMenu must not depend on an
        // answer. The finally block resets the proxy so later tests reach the server again.
        MobileServicesApi.useProxy("127.0.0.1", 1);
        try {
            openLink("thuzicfp://auth/thuziqr/ANYCODE?platformEventId=ev1");
            assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        } finally {
            MobileServicesApi.useProxy(null, 0);
        }
    }
}
