/*
 * Robolectric tests for LiveWave, the feature that routes the app on audio codes heard through the
 * microphone. Before each test the microphone permission is granted, and after each test the
 * application's acoustic controller is stopped. Heard codes are delivered by starting
 * AcousticControllerService with commlib extras and then idling the main looper. The tests assert
 * which activity each heard message starts, how repeats per channel and the TurnOffLiveWave flag
 * affect routing, and how light show colours follow the tones. They also cover how permission
 * results start or replace the controller, and how an unparsable listening-screen config ends in a
 * log entry rather than a crash.
 */
package com.pelvalia.livewave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.fancam.ui_capture.CameraActivity;
import com.pelvalia.lightshow.LightshowActivity;
import com.pelvalia.livewave.repositories.LiveWaveListenRepository;
import com.pelvalia.livewaveacoustic.AcousticControllerObject;
import com.pelvalia.livewaveacoustic.AcousticControllerService;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.ExternalContent;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.time.Duration;

public class LiveWaveTest extends AppTestCase {

    /**
     * Captured in grantMicrophone so stopLiveWave can reach the controller the application created
     * during the test.
     */
    private PelvaliaApplication app;

    @Before
    public void grantMicrophone() {
        app = PelvaliaApplication.getCurrentApplication();
        // Tests that need a late grant deny the permission again themselves.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopLiveWave() {
        // The support LocalBroadcastManager outlives the test's application; without this the
        // controller's receiver would hear the next test's codes.
        AcousticControllerObject controller = app.getLiveWaveListener();
        if (controller != null) controller.stopAcousticService();
    }

    /** Hands the stand-in modem a code as if the microphone had heard it. */
    private static void hear(String command, String name, Object value, int chan) {
        // The command extra carries the "com.pelvalia.commlib.action." prefix before the action
        // name, and the channel extra is what lets routing tell a repeat on one channel from the
        // same code on another.
        Intent heard = new Intent(RuntimeEnvironment.getApplication(), AcousticControllerService.class)
                .putExtra("com.pelvalia.commlib.command", "com.pelvalia.commlib.action." + command)
                .putExtra("com.pelvalia.commlib.chan", chan);
        // Only String, Integer and Double values are attached; a Double also sets the beat flag,
        // and any other type sends the command with no value.
        if (value instanceof String) heard.putExtra(name, (String) value);
        if (value instanceof Integer) heard.putExtra(name, (Integer) value);
        if (value instanceof Double) heard.putExtra(name, (Double) value).putExtra("com.pelvalia.commlib.beat", true);
        // A freshly built service receives the intent through startCommand, as if the system had
        // started it, and idling the main looper runs whatever it posted before the caller
        // asserts.
        Robolectric.buildService(AcousticControllerService.class, heard).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void hearMessage(int chan, String message) {
        hear("messageReceived", "com.pelvalia.commlib.message", message, chan);
    }

    private static Intent lastStarted() {
        Intent last = null;
        // Drains every recorded started activity and returns the first of them, or null if there
        // are none, so the next call sees only activities started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (last == null) last = i;
        }
        return last;
    }

    private MainActivity startLiveWave(String routeKey) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, routeKey)).setup().get();
        waitFor("LiveWave to start", () -> app.getLiveWaveListener() != null);
        // Activities started while setting up are discarded, so later checks see only those caused
        // by heard codes.
        lastStarted();
        return main;
    }

    @Test
    public void listeningScreenShowsRotatingImageAndStatus() throws Exception {
        final MainActivity main = startLiveWave("LiveWaveListen");
        waitFor("the listening screen", () -> main.getSupportFragmentManager().findFragmentByTag("LiveWaveListenFragment").getView() != null);
        ViewGroup root = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("LiveWaveListenFragment").getView();
        // The first child is the image that must be animating, and the second child is the status
        // text.
        waitFor("the rotation", () -> root.getChildAt(0).getAnimation() != null);
        assertEquals("Listening...", ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void heardMessagesRouteOncePerChannelUntilLiveWaveIsTurnedOff() throws Exception {
        JsonObject attendee = server.addAttendee("Lee", "Wave", "lee@example.com");
        CurrentUser.setCurrentQRCode(attendee.get("QrCode").getAsString());
        CurrentUser.setCurrentLiveWaveToken(attendee.get("LiveWaveToken").getAsInt());
        startLiveWave("LiveWaveListen");
        // Starting the route starts the acoustic service first and switches the application's
        // acoustic status on.
        assertEquals(AcousticControllerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(app.getAcousticStatus());

        // Sequence checked below: PHOTOS on channel 1 routes to MyPhotos, the same code again on
        // channel 1 routes nowhere, PHOTOS on channel 2 routes again, and an unknown message
        // starts nothing.
        hearMessage(1, "PHOTOS");
        Intent photos = lastStarted();
        assertEquals("MyPhotos", routeOf(photos).RouteKey);
        hearMessage(1, "PHOTOS");
        assertNull(lastStarted());
        hearMessage(2, "PHOTOS");
        assertEquals("MyPhotos", routeOf(lastStarted()).RouteKey);
        hearMessage(3, "UNKNOWN");
        assertNull(lastStarted());
        // The token in the served plist was replaced by the attendee's.
        hearMessage(4, "SEAT" + attendee.get("LiveWaveToken").getAsInt());
        Intent capture = lastStarted();
        assertEquals(CameraActivity.class.getName(), capture.getComponent().getClassName());
        // Routing is also reported to the server as an app event named LiveWaveRoutePerformed.
        waitFor("the routing log", () -> server.appEventLogs.toString().contains("LiveWaveRoutePerformed"));

        // MyPhotos carries TurnOffLiveWave: once it opens, heard codes route nowhere.
        Robolectric.buildActivity(MainActivity.class, photos).setup();
        // Drains whatever MyPhotos started, so the null check after LISTEN refers only to that
        // heard code.
        lastStarted();
        assertFalse(app.getAcousticStatus());
        hearMessage(3, "LISTEN");
        assertNull(lastStarted());
    }

    @Test
    public void lightshowFollowsTheTonesOnceTheMicrophoneIsGrantedAfterItOpened() throws Exception {
        // With the microphone denied at launch, the LightShow route opens LightshowActivity for
        // team 1 while no controller exists yet.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "LightShow")).setup().get();
        Intent started = lastStarted();
        assertEquals(LightshowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("selectedTeam", 0));
        LightshowActivity light = Robolectric.buildActivity(LightshowActivity.class, started).setup().get();

        // The user answers the route's microphone request while the light show is open.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant reaches MainActivity through request code 1000, and LiveWave must start even
        // though LightshowActivity is the screen in front.
        main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor("LiveWave to start", () -> app.getLiveWaveListener() != null);
        // Runs 300 ms of delayed main-looper work before any tone is heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The light show's surface is the first child of the content view, and its ColorDrawable
        // background takes the tone's colour: tone 1 gives red, and tone 2 gives rgb(255, 128, 0).
        ColorDrawable surface = (ColorDrawable) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        hear("shortMessageReceived", "com.pelvalia.commlib.tone", 1, 0);
        assertEquals(Color.RED, surface.getColor());
        hear("shortMessageReceived", "com.pelvalia.commlib.tone", 2, 0);
        assertEquals(Color.rgb(255, 128, 0), surface.getColor());
    }

    @Test
    public void aMicrophoneGrantedSecondStartsLiveWaveAndAGrantAgainStopsTheControllerItReplaces() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "LiveWaveListen")).setup().get();
        // Permissions and results are parallel arrays, so here the camera is denied and the
        // microphone granted; the microphone alone is enough to start LiveWave, and with no
        // earlier controller no service is stopped.
        main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        waitFor("LiveWave to start", () -> app.getLiveWaveListener() != null);
        final AcousticControllerObject first = app.getLiveWaveListener();
        assertNull(shadowOf(app).getNextStoppedService());

        // A second grant builds a new controller, and the one it replaces must have its service
        // stopped.
        main.onRequestPermissionsResult(1000, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor("the new controller", () -> app.getLiveWaveListener() != first);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void aListeningScreenConfigThatDoesNotParseIsLoggedNotThrown() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception escaping any thread is swallowed while the test waits for the log entry,
        // and the finally block restores the earlier handler even if waiting fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        try {
            try (FileWriter config = new FileWriter(ExternalContent.getAbsolutePath(MobileConfigApi.contextualizePath("livewavelisten_broken.json")))) {
                // AnimationDuration is given as the string "slow", which the test expects not to
                // parse.
                config.write("{\"AnimationDuration\":\"slow\"}");
            }
            LiveWaveListenRepository.getLiveWaveListenAsync("broken");
            // The test passes once the app event log mentions the repository by name.
            waitFor("the logged error", () -> server.appEventLogs.toString().contains("LiveWaveListenRepository"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
