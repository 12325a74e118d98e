/*
 * Drives the check-in screen under Robolectric against the stub server. Each routed test adds an
 * attendee, makes its QR code current, routes to CheckIn through AppRouter and builds
 * CheckinActivity from the captured intent. The online test waits for the confirmation text and
 * for exactly one CheckIn participation on the stub, then advances the main looper clock to reach
 * the timed route to HomeMenu. The offline test removes the active network and routes on with a
 * touch, and a third test builds the screen with no route intent at all.
 */
package com.pelvalia.activations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvalia.EAPlay.StartedAppTestCase;
import com.pelvalia.activations.ui.CheckinActivity;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.ActivationsServices;

public class CheckInTest extends StartedAppTestCase {

    /**
     * The attendee and current QR code are set up before routing so the screen created afterwards
     * finds them; the class-name assertion fails at once if the CheckIn route key starts some
     * other activity.
     */
    private CheckinActivity openCheckIn() throws Exception {
        JsonObject attendee = server.addAttendee("Ada", "Lovelace", "ada@example.com");
        attendee.addProperty("PlatformEventId", "ev1");
        CurrentUser.setCurrentQRCode(attendee.get("QrCode").getAsString());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(from, "CheckIn");
        Intent intent = nextStartedActivity();
        assertEquals(CheckinActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CheckinActivity.class, intent).setup().get();
    }

    private static String title(CheckinActivity checkin) {
        View root = checkin.findViewById(R.id.checkinLay);
        // Takes the second child of the check-in layout as the title; returns an empty string
        // while that layout is absent, so a polling condition stays false instead of throwing.
        return root == null ? "" : ((TextView) ((ViewGroup) root).getChildAt(1)).getText().toString();
    }

    /**
     * Counts stub participations matching both this QR code and the CheckIn type; the test waits
     * for exactly 1, so a duplicate submission (count 2) would keep the condition false.
     */
    private static int checkIns(String qr) {
        int count = 0;
        for (JsonObject entry : ActivationsServices.participations) {
            if (qr.equals(entry.get("QrCode").getAsString()) && "CheckIn".equals(entry.get("ParticipationType").getAsString())) count++;
        }
        return count;
    }

    @Test
    public void checkInIsRecordedShownOnlineAndRoutesOnAfterTheDisplayDuration() throws Exception {
        CheckinActivity checkin = openCheckIn();
        String qr = CurrentUser.getCurrentQRCode();

        waitFor("the online content", () -> title(checkin).equals("You're checked in!"));
        waitFor("the server to record the check-in", () -> checkIns(qr) == 1);

        // Moves the main looper's clock 4000 ms forward so delayed messages run, including the
        // screen's timed route onward; the test passes only if that delay is at most 4 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = nextStartedActivity();
        assertEquals("HomeMenu", routeOf(next).RouteKey);
        assertTrue(checkin.isFinishing());

        // A touch on the screen as it goes is no second dismissal.
        touch(checkin);
        // Null here means the touch on a finishing screen started nothing further.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void touch(CheckinActivity checkin) {
        long t = SystemClock.uptimeMillis();
        // Sends a lone ACTION_DOWN at (10, 10) in the layout, then idles the main looper so
        // anything the touch posts runs before the caller asserts.
        checkin.findViewById(R.id.checkinLay).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineContentShowsAndATouchRoutesOnAtOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the connectivity service report no connection, which
        // this test expects to bring up the offline content.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckinActivity checkin = openCheckIn();

        waitFor("the offline content", () -> title(checkin).equals("Check-in saved"));
        touch(checkin);

        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        assertTrue(checkin.isFinishing());
    }

    @Test
    public void withoutARouteTheScreenStillGoesBackAndPauses() {
        // Built from the default intent rather than a routed one; back press followed by pause
        // must leave the activity finishing without an exception.
        ActivityController<CheckinActivity> controller = Robolectric.buildActivity(CheckinActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
