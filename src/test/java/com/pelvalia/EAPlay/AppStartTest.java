package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvalia.AppTestCase;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestCase {

    @Test
    public void startupRoutesToTheStartupRoute() throws Exception {
        Robolectric.buildActivity(StartupActivity.class).setup();

        Intent started = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Splash", routeOf(started).RouteKey);
        // The default event was loaded and made current while the app started.
        assertEquals("ev1", CurrentUser.getCurrentPlatformEvent().Id);
        assertNotNull(AppRouter.getDefaultRoute());
    }
}
