/*
 * Robolectric tests for the ListenToWin screen as reached through MainActivity. Each round test
 * registers an attendee with the server, opens the ListenToWin route, and waits for the fragment's
 * data binding. It then polls that binding for the displayed image or video, and counts posted
 * notifications. A tap on the layout must then start the HomeMenu route. One test pushes and pops
 * a second fragment over the first, and another checks that the repository still posts a round on
 * EventBus when its cached file cannot be parsed.
 */
package com.pelvalia.listentowin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvalia.EAPlay.StartedAppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.listentowin.databinding.FragmentListenToWinBinding;
import com.pelvalia.listentowin.models.ListenToWin;
import com.pelvalia.listentowin.repositories.ListenToWinRepository;
import com.pelvalia.listentowin.ui.ListenToWinFragment;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.ExternalContent;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ActivationsServices;

public class ListenToWinTest extends StartedAppTestCase {

    /**
     * Adds the attendee to the server, tags it with event "ev1", and makes its QR code the current
     * user's, so a round opened afterwards runs for that attendee; tests call it before opening
     * the screen.
     */
    private static void newAttendee(String name) {
        JsonObject attendee = server.addAttendee(name, "Tester", name + "@example.com");
        attendee.addProperty("PlatformEventId", "ev1");
        CurrentUser.setCurrentQRCode(attendee.get("QrCode").getAsString());
    }

    private static FragmentListenToWinBinding binding(MainActivity main) throws Exception {
        // Polls until the fragment tagged "ListenToWinFrag" exists and has a view, then looks the
        // fragment up again, because the wait condition returns only a boolean and not the
        // fragment.
        waitFor("the listen to win screen", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("ListenToWinFrag");
            return f != null && f.getView() != null;
        });
        return DataBindingUtil.getBinding(main.getSupportFragmentManager().findFragmentByTag("ListenToWinFrag").getView());
    }

    /** Whether the screen shows the image the round is at, and that image is the named asset. */
    private static boolean shows(FragmentListenToWinBinding binding, String asset) {
        GraphicElement image = binding.getListenToWin().getDisplayImage();
        // The checks run left to right, so a missing display image ends the test before its asset
        // is read; the final == compares by identity, so the image view must hold the very
        // drawable loaded for that asset.
        return image != null && image.Asset.URL.endsWith(asset) && image.Asset.getDrawableContent() != null
                && binding.imageView.getDrawable() == image.Asset.getDrawableContent();
    }

    private static int notifications() {
        // Reads every notification Robolectric's shadow recorded on the system
        // NotificationManager; the winning round expects exactly one.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void roundShowsCheckingThenTheWinnerAndATapMovesOn() throws Exception {
        // One prize is stocked under "listen-prize", so this attendee's round can end on the
        // winner image.
        ActivationsServices.prizesLeft.put("listen-prize", 1);
        newAttendee("Katherine");
        // Routing from a plain Activity makes AppRouter start an intent, and MainActivity is built
        // from that intent, so the screen opens along the app's own routing path.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(from, "ListenToWin");
        Intent intent = nextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FragmentListenToWinBinding binding = binding(main);

        waitFor("the checking image", () -> shows(binding, "listen_checking.png"));
        // The winner image and the single notification are awaited in one condition, so both must
        // hold at the same moment.
        waitFor("the winner image", () -> shows(binding, "listen_winner.png") && notifications() == 1);

        // A touch-down at (5, 5), with down time and event time both set to the current uptime,
        // serves as the tap that ends the round.
        long t = SystemClock.uptimeMillis();
        binding.listentowinlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
    }

    @Test
    public void configuredVideosPlayAndALoserWithoutAVideoSeesTheLoserImage() throws Exception {
        ActivationsServices.prizesLeft.put("listen-video-prize", 1);
        // Round-tripping the route through Gson yields a new Route object, so switching
        // MobileModuleConfigId to the video config leaves the route AppRouter holds untouched.
        Route route = new Gson().fromJson(new Gson().toJson(AppRouter.getRoute("ListenToWin")), Route.class);
        route.MobileModuleConfigId = "listentowin-video";
        // The altered route travels in the intent as JSON, so the same intent opens both the
        // winner's round and the loser's.
        Intent intent = routeIntent(MainActivity.class, "ListenToWin").putExtra(AppRouter.INTENT_EXTRA_ROUTE, new Gson().toJson(route));

        newAttendee("Margaret");
        ActivityController<MainActivity> winner = Robolectric.buildActivity(MainActivity.class, intent).setup();
        FragmentListenToWinBinding binding = binding(winner.get());
        // String.valueOf turns a video path that is not yet set into "null" instead of throwing,
        // so polling goes on until the winner video is set.
        waitFor("the winner video", () -> String.valueOf(shadowOf(binding.lwVideoView).getVideoPath()).endsWith("listen_winner.mp4"));
        // The winner's activity is fully torn down before the second attendee's round opens.
        winner.pause().stop().destroy();

        // The one video prize is already stocked and expected to go to the first attendee, so this
        // second round is expected to show the loser image.
        newAttendee("Dorothy");
        FragmentListenToWinBinding loser = binding(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        waitFor("the loser image", () -> shows(loser, "listen_loser.png"));
    }

    @Test
    public void aRoundOpenedOverAnotherAndClosedLeavesTheFirstOneWorking() throws Exception {
        newAttendee("Edith");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "ListenToWin")).setup().get();
        binding(main);
        FragmentManager fm = main.getSupportFragmentManager();
        // A second ListenToWinFragment replaces the first on the back stack and is popped at once,
        // so the second fragment is torn down while the first one returns to the container.
        fm.beginTransaction().replace(R.id.container, ListenToWinFragment.newInstance("listentowin"), "Second").addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();

        FragmentListenToWinBinding back = binding(main);
        // The tap is sent only once the returned fragment's round carries a completion route key.
        waitFor("the first round", () -> back.getListenToWin() != null && back.getListenToWin().getOnCompletionRouteKey() != null);
        long t = SystemClock.uptimeMillis();
        back.listentowinlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
    }

    /** The rounds the repository posts. */
    public static class Rounds {
        /**
         * A copy-on-write list lets the polling test thread read the list while EventBus adds
         * rounds from whichever thread posts them.
         */
        final List<ListenToWin> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onRound(ListenToWin round) { posted.add(round); }
    }

    @Test
    public void anUnreadableRoundStillGetsAnAnswer() throws Exception {
        // The cached "cut" config holds just "{", which cannot be parsed; the repository must
        // still post exactly one round, and that round's ScanToWinAppId must be null.
        try (FileWriter cached = new FileWriter(ExternalContent.getAbsolutePath(MobileConfigApi.contextualizePath("listentowin_cut.json")))) {
            cached.write("{");
        }
        Rounds rounds = new Rounds();
        // The subscriber is registered before the async load starts, so the posted round cannot be
        // missed.
        EventBus.getDefault().register(rounds);
        ListenToWinRepository.getListenToWinAsync("cut");
        waitFor("an empty round", () -> rounds.posted.size() == 1 && rounds.posted.get(0).ScanToWinAppId == null);
    }
}
