package com.pelvalia.livewave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.fancam.ui_capture.CameraActivity;
import com.pelvalia.livewaveacoustic.AcousticControllerObject;
import com.pelvalia.livewaveacoustic.AcousticControllerService;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveWaveTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    static Intent routeIntent(String routeKey) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(from, routeKey);
        return shadowOf(from).getNextStartedActivity();
    }

    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        return null;
    }

    @After
    public void stopLiveWave() {
        // The support LocalBroadcastManager outlives the test's application; without this the
        // controller's receiver would hear the next test's codes.
        AcousticControllerObject controller = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
        if (controller != null) controller.stopAcousticService();
    }

    static void hear(int chan, String message) {
        Intent heard = new Intent(RuntimeEnvironment.getApplication(), AcousticControllerService.class)
                .putExtra("com.pelvalia.commlib.command", "com.pelvalia.commlib.action.messageReceived")
                .putExtra("com.pelvalia.commlib.message", message)
                .putExtra("com.pelvalia.commlib.chan", chan);
        Robolectric.buildService(AcousticControllerService.class, heard).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String routeOf(Intent intent) {
        return intent == null ? null : new Gson().fromJson(intent.getStringExtra(AppRouter.INTENT_EXTRA_ROUTE), Route.class).RouteKey;
    }

    @Test
    public void heardMessagesRouteOncePerChannelUntilLiveWaveIsTurnedOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JsonObject attendee = StubServer.start().addAttendee("Lee", "Wave", "lee@example.com");
        CurrentUser.setCurrentQRCode(attendee.get("QrCode").getAsString());
        CurrentUser.setCurrentLiveWaveToken(attendee.get("LiveWaveToken").getAsInt());
        final PelvaliaApplication app = PelvaliaApplication.getCurrentApplication();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent("LiveWaveListen")).setup().get();
        assertNotNull(await(() -> app.getLiveWaveListener()));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AcousticControllerService.class.getName(), service.getComponent().getClassName());
        assertTrue(app.getAcousticStatus());
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission request

        hear(1, "PHOTOS");
        Intent photos = shadowOf(main).getNextStartedActivity();
        assertEquals("MyPhotos", routeOf(photos));
        hear(1, "PHOTOS");
        assertNull(shadowOf(main).getNextStartedActivity());
        hear(2, "PHOTOS");
        assertEquals("MyPhotos", routeOf(shadowOf(main).getNextStartedActivity()));
        hear(3, "UNKNOWN");
        assertNull(shadowOf(main).getNextStartedActivity());
        hear(4, "SEAT" + attendee.get("LiveWaveToken").getAsInt());
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals("FanCamCapture", routeOf(capture));
        assertEquals(CameraActivity.class.getName(), capture.getComponent().getClassName());
        assertNotNull(await(() -> StubServer.start().appEventLogs.stream()
                .filter(log -> log.toString().contains("LiveWaveRoutePerformed")).findFirst().orElse(null)));

        // MyPhotos carries TurnOffLiveWave: once it opens, heard codes route nowhere.
        Robolectric.buildActivity(MainActivity.class, photos).setup();
        assertFalse(app.getAcousticStatus());
        hear(3, "LISTEN");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void listeningScreenShowsRotatingImageAndStatus() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent("LiveWaveListen")).setup().get();
        final ViewGroup root = await(() -> (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("LiveWaveListenFragment").getView());
        ImageView image = (ImageView) root.getChildAt(0);
        TextView status = (TextView) root.getChildAt(1);
        assertNotNull(await(image::getAnimation));
        assertEquals("Listening...", status.getText().toString());
    }
}
