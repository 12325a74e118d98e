/*
 * Robolectric tests of the start-up flow: the startup activity, the splash screen and the
 * walkthrough. Each test opens a screen from a route intent and checks the next activity the app
 * starts. Background loads are awaited with waitFor. The splash and the walkthrough are then
 * opened a second time to check that their once-only settings persist within the test. The
 * permission test makes the walkthrough's second page require the camera. It checks that finishing
 * waits for an answer only when the finish itself made the request.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelvalia.AppTestCase;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.splash.SplashActivity;
import com.pelvalia.walkthrough.models.WalkthroughPage;
import com.pelvalia.walkthrough.ui.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class AppStartTest extends AppTestCase {

    @Test
    public void startupRoutesToTheStartupRoute() throws Exception {
        // StartupActivity is built without a route intent; it chooses the startup route on its
        // own.
        Robolectric.buildActivity(StartupActivity.class).setup();

        Intent started = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Splash", routeOf(started).RouteKey);
        // The default event was loaded and made current while the app started.
        assertEquals("ev1", CurrentUser.getCurrentPlatformEvent().Id);
        assertNotNull(AppRouter.getDefaultRoute());
    }

    @Test
    public void splashShowsItsHeaderThenTimesOutToItsCompletionRouteOnlyTheFirstTime() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, routeIntent(SplashActivity.class, "Splash")).setup().get();
        final ImageView header = splash.findViewById(com.pelvalia.EAPlay.R.id.splash_header);
        // The header loads in the background, so the timeout route is checked only after the image
        // appears.
        waitFor("the splash header", () -> header.getDrawable() != null);

        Intent next = nextStartedActivity();
        assertEquals("Walkthrough", routeOf(next).RouteKey);
        assertTrue(splash.isFinishing());

        // FirstTimeOnly: the second time the splash goes straight on.
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class, routeIntent(SplashActivity.class, "Splash")).setup().get();
        // No header wait this time: with FirstTimeOnly already used, the splash finishes without
        // showing.
        waitFor("the second splash to finish", again::isFinishing);
        assertEquals("Walkthrough", routeOf(nextStartedActivity()).RouteKey);
    }

    @Test
    public void touchEndsTheSplashEvenBeforeItsDataArrives() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Built without a route intent, so no splash data exists yet, and a single down event at
        // (1, 1) is enough to finish it.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void walkthroughPagesForwardAndBackThenCompletesOnce() throws Exception {
        ActivityController<WalkthroughActivity> controller = Robolectric.buildActivity(WalkthroughActivity.class, routeIntent(WalkthroughActivity.class, "Walkthrough")).setup();
        final WalkthroughActivity walkthrough = controller.get();
        final ViewPager pager = walkthrough.findViewById(R.id.viewpager);
        // The pages load in the background; this walkthrough has three, indexes 0 to 2.
        waitFor("the walkthrough pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertNotNull(((com.viewpagerindicator.CirclePageIndicator) walkthrough.findViewById(R.id.circles)));

        walkthrough.findViewById(R.id.nextbutton).performClick();
        // Previous is enabled only away from the first page, so its enabling shows that the first
        // next click landed.
        waitFor("the previous button to work off the first page", () -> walkthrough.findViewById(R.id.previousbutton).isEnabled());
        walkthrough.findViewById(R.id.nextbutton).performClick();
        waitFor("the third page", () -> pager.getCurrentItem() == 2);
        walkthrough.findViewById(R.id.previousbutton).performClick();
        waitFor("the second page", () -> pager.getCurrentItem() == 1);

        // Skip from the middle page completes the walkthrough and routes to HomeMenu in
        // MainActivity.
        walkthrough.findViewById(R.id.skipbutton).performClick();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeMenu", routeOf(next).RouteKey);

        // OneTimeOnly: opened again, it goes straight to its completion route.
        WalkthroughActivity again = Robolectric.buildActivity(WalkthroughActivity.class, routeIntent(WalkthroughActivity.class, "Walkthrough")).setup().get();
        waitFor("the walkthrough to be skipped", again::isFinishing);
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
    }

    /** Opens the walkthrough, not yet completed, with its second page asking for the camera. */
    private static WalkthroughActivity walkthroughAskingForTheCamera() throws Exception {
        // Clearing the completion flag makes each call show the walkthrough again, including the
        // second call within one test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("walkthroughCompletedintro").commit();
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, routeIntent(WalkthroughActivity.class, "Walkthrough")).setup().get();
        final ViewPager pager = walkthrough.findViewById(R.id.viewpager);
        waitFor("the walkthrough pages", () -> pager.getAdapter() != null);
        ((List<WalkthroughPage>) field(walkthrough, "WT_pages")).get(1).PermissionsRequired = new String[] { "camera" };
        return walkthrough;
    }

    @Test
    public void walkthroughFinishWaitsOnlyForPermissionsItAsksFor() throws Exception {
        WalkthroughActivity first = walkthroughAskingForTheCamera();
        first.findViewById(R.id.nextbutton).performClick();
        // Skip on the camera page starts a permission request, and the walkthrough does not finish
        // until that request is answered.
        first.findViewById(R.id.skipbutton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertFalse(first.isFinishing());
        // Answering the request that the finish made completes the finish and routes on.
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);

        // A later walkthrough stays on an answer to what a page change asked for...
        WalkthroughActivity second = walkthroughAskingForTheCamera();
        second.findViewById(R.id.nextbutton).performClick();
        // The first next lands on the camera page and asks there; the second moves past it. The
        // answer below is therefore to a page change, and nothing routes.
        second.findViewById(R.id.nextbutton).performClick();
        request = shadowOf(second).getLastRequestedPermission();
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertFalse(second.isFinishing());
        // ...and, the camera granted, finishing on the camera's page routes on at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Back on the camera page, skip now finishes at once.
        second.findViewById(R.id.previousbutton).performClick();
        second.findViewById(R.id.skipbutton).performClick();
        assertTrue(second.isFinishing());
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
    }
}
