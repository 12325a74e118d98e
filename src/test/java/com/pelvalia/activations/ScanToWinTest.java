/*
 * Exercises the scan-to-win route against the stub server's prize counts and the posted
 * notifications. Attendees are added with a PlatformEventId, their QR code is made current, and
 * MainActivity is built from the route; the ScanToWinFrag fragment's first child is the VideoView
 * whose URI shows the result, and the newest notification carries its title. The first test
 * follows one winner to the end of the video and back to HomeMenu. The second runs four entries
 * against a single prize through enter(), each in a fresh activity.
 */
package com.pelvalia.activations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.pelvalia.EAPlay.StartedAppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.ActivationsServices;

public class ScanToWinTest extends StartedAppTestCase {
    private static final String WIN = "http://127.0.0.1:8089/assets/scantowin_win.mp4";
    private static final String LOSE = "http://127.0.0.1:8089/assets/scantowin_lose.mp4";

    /**
     * Adds a stub attendee tied to event ev1 and returns its QR code without making it current.
     */
    private static String attendee(String name) {
        JsonObject attendee = server.addAttendee(name, "Tester", name + "@example.com");
        attendee.addProperty("PlatformEventId", "ev1");
        return attendee.get("QrCode").getAsString();
    }

    private static VideoView video(MainActivity main) throws Exception {
        // Polling for both the fragment and its view avoids reading a fragment that is not yet
        // attached or inflated.
        waitFor("the scan to win screen", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("ScanToWinFrag");
            return f != null && f.getView() != null;
        });
        return (VideoView) ((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("ScanToWinFrag").getView()).getChildAt(0);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String lastNotificationTitle() {
        List<Notification> all = notifications();
        // Null when nothing has been posted; otherwise the content title of the last notification
        // the shadow manager holds, taken as the most recent.
        return all.isEmpty() ? null : shadowOf(all.get(all.size() - 1)).getContentTitle().toString();
    }

    /** Enters the attendee through the ScanToWin route; answers the video played and the notification's title. */
    private static String[] enter(String qr) throws Exception {
        CurrentUser.setCurrentQRCode(qr);
        // Earlier entries' notifications stay in the manager, so the count taken here lets the
        // wait below require a new one.
        int before = notifications().size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "ScanToWin")).setup();
        VideoView video = video(controller.get());
        // Both must hold, the video URI set and at least one notification more than before, so the
        // returned pair belongs to this entry.
        waitFor("the result video", () -> shadowOf(video).getVideoURIString() != null && notifications().size() > before);
        String[] played = { shadowOf(video).getVideoURIString(), lastNotificationTitle() };
        // Tearing the activity down lets the next call build a fresh MainActivity without the
        // previous screen's fragment.
        controller.pause().stop().destroy();
        return played;
    }

    @Test
    public void winnerSeesTheWinVideoIsNotifiedAndMovesOnWhenItEnds() throws Exception {
        // One prize left in the booth-prize pool lets this attendee win.
        ActivationsServices.prizesLeft.put("booth-prize", 1);
        CurrentUser.setCurrentQRCode(attendee("Grace"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(from, "ScanToWin");
        Intent intent = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        VideoView video = video(main);
        waitFor("the win video", () -> WIN.equals(shadowOf(video).getVideoURIString()));
        waitFor("the notification", () -> "You are a winner!".equals(lastNotificationTitle()));

        // Invokes the video's completion listener directly, with null as the player, as finished
        // playback would; the route to HomeMenu and an emptied back stack must follow.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loserAndRepeatEntriesPlayTheVideoTheirResultCallsFor() throws Exception {
        // With a single prize, order decides the results: the winner takes it, the loser then
        // finds none, and each repeat entry gets the already-won or already-entered message with
        // its first result's video.
        ActivationsServices.prizesLeft.put("booth-prize", 1);
        String winner = attendee("Hedy");
        String loser = attendee("Alan");

        // enter returns the played URI and notification title, compared here as a two-item list.
        assertEquals(List.of(WIN, "You are a winner!"), List.of(enter(winner)));
        assertEquals(List.of(LOSE, "No prize this time."), List.of(enter(loser)));
        assertEquals(List.of(WIN, "You have already won this prize."), List.of(enter(winner)));
        assertEquals(List.of(LOSE, "You have already entered."), List.of(enter(loser)));
    }
}
