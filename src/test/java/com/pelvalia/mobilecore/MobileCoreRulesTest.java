package com.pelvalia.mobilecore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.mobilecore.models.MobileApp;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MobileCoreRulesTest extends AppTestCase {

    private static Route route(String key, String type) {
        Route route = new Route();
        route.RouteKey = key;
        route.MobileModuleTypeKey = type;
        return route;
    }

    @Test
    public void cacheNamesAndUrlsAreScopedByAppAndCurrentEvent() {
        CurrentUser.setCurrentPlatformEvent(null);
        assertEquals("eaplay_menu", MobileConfigApi.contextualizePath("menu"));
        assertEquals("NavBar/main", MobileConfigApi.contextualizeUrl("NavBar/main"));

        CurrentUser.setCurrentPlatformEvent(new PlatformEvent("7", true, "", "", null, null, "", "", "", false, null));
        assertEquals("eaplay_7_menu", MobileConfigApi.contextualizePath("menu"));
        assertEquals("eaplay_7_menu", MobileConfigApi.contextualizePath("_menu"));
        assertEquals("NavBar/main?eventId=7", MobileConfigApi.contextualizeUrl("NavBar/main"));
    }

    @Test
    public void refreshedConfigReplacesTheCachedOne() throws Exception {
        String cached = ExternalContent.getAbsolutePath(MobileConfigApi.contextualizePath("mobileapp.json"));
        try (FileWriter stale = new FileWriter(cached)) {
            stale.write("{\"Name\":\"Stale\",\"Routes\":[]}");
        }
        MobileAppRepository.initializeMobileApp(null);
        assertEquals("Stale", MobileAppRepository.getMobileApp().Name);

        final boolean[] done = new boolean[1];
        MobileAppRepository.reinitializeMobileAppAsync(new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
        waitFor("the refreshed config", () -> done[0]);
        assertEquals("EAPlay Sample", MobileAppRepository.getMobileApp().Name);
    }

    @Test
    public void routerGatesEventSelectionThenRegistrationAndHonoursOverrides() throws Exception {
        MobileApp app = new MobileApp();
        app.Routes = new ArrayList<Route>();
        app.Routes.add(route("Home", "navview"));
        app.Routes.add(route("Events", "navview"));
        app.Routes.add(route("Reg", "splash"));
        Route secret = route("Secret", "webview");
        secret.IsEventSelectionRequired = true;
        secret.IsRegistrationRequired = true;
        app.Routes.add(secret);
        app.DefaultRouteKey = "Home";
        app.EventSelectionRouteKey = "Events";
        app.StandardRegRouteKey = "Reg";
        Map<String, Class> types = new HashMap<String, Class>();
        types.put("navview", MainActivity.class);
        types.put("webview", MainActivity.class);
        types.put("splash", SplashActivity.class);
        Map<String, Class> overrides = new HashMap<String, Class>();
        AppRouter.initialize(app, types, overrides, Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CurrentUser.setCurrentPlatformEvent(null);
        AppRouter.routeTo(activity, "Secret");
        assertEquals("Events", routeOf(nextStartedActivity()).RouteKey);

        CurrentUser.setCurrentPlatformEvent(new PlatformEvent("7", true, "", "", null, null, "", "", "", false, null));
        AppRouter.routeTo(activity, "Secret");
        Intent registration = nextStartedActivity();
        assertEquals("Reg", routeOf(registration).RouteKey);
        assertEquals(SplashActivity.class.getName(), registration.getComponent().getClassName());

        // Registration done: the parked route opens, and an override picks its activity.
        CurrentUser.setCurrentQRCode("QR7");
        overrides.put("Secret", SplashActivity.class);
        AppRouter.onRegComplete(activity);
        Intent opened = nextStartedActivity();
        assertEquals("Secret", routeOf(opened).RouteKey);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        // An unknown or missing key opens nothing.
        AppRouter.routeTo(activity, "Nowhere");
        AppRouter.routeTo(activity, (String) null);
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
