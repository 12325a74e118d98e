/*
 * Starts the app and builds its routing. onCreate registers a logger and a push listener, then
 * builds the API host list from two resource arrays. It initializes the config, services and
 * messaging clients, then loads the mobile app and configures the router. configureAppRouter reads
 * the app that was just loaded, so it must run after initializeMobileApp succeeds. The four
 * logging hooks queue background jobs on the router's job manager, and each job receives the
 * shared _loggers list.
 */
package com.pelvalia.EAPlay;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.pelvalia.activations.ui.CheckinActivity;
import com.pelvalia.badges.BadgeActivity;
import com.pelvalia.EAPlay.firebase.PelvaliaFirebaseMessagingService;
import com.pelvalia.EAPlay.firebase.PushNotificationListener;
import com.pelvalia.fancam.ui_capture.CameraActivity;
import com.pelvalia.mobilecore.ApiHostChooser;
import com.pelvalia.mobilecore.AppCommander;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.ILogger;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.MobileMessagingApi;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.OfflineAppEventLoggingJob;
import com.pelvalia.mobilecore.OfflineErrorLoggingJob;
import com.pelvalia.mobilecore.OfflineNegativeEventLoggingJob;
import com.pelvalia.mobilecore.OfflineRoutingLoggingJob;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.SelectEventCommandHandler;
import com.pelvalia.mobilecore.models.ApiHost;
import com.pelvalia.mobilecore.models.CommandHandler;
import com.pelvalia.mobilecore.models.MobileApp;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.splash.SplashActivity;
import com.pelvalia.surveys.SurveyActivity;
import com.pelvalia.userreg.AccessCodeActivity;
import com.pelvalia.userreg.UserRegActivity;
import com.pelvalia.walkthrough.ui.WalkthroughActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: sets up the API clients, loads the app configuration and builds the router.
 */
public class EAPlayApplication extends PelvaliaApplication {

    /**
     * Every logging job below receives this same list. It is filled in onCreate, so queued jobs
     * write through PelvaliaLogger.
     */
    private final ArrayList<ILogger> _loggers = new ArrayList<ILogger>();

    @Override
    public void onCreate() {
        super.onCreate();
        _loggers.add(new PelvaliaLogger());
        PelvaliaFirebaseMessagingService.attachListener(new PushNotificationListener());

        // names and urls are parallel arrays, and entry i of each forms one ApiHost. The loop is
        // sized by names, so urls needs at least as many entries or it throws
        // ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.api_host_names);
        String[] urls = getResources().getStringArray(R.array.api_host_urls);
        ApiHost[] hosts = new ApiHost[names.length];
        for (int i = 0; i < names.length; i++) {
            hosts[i] = new ApiHost(names[i], urls[i]);
        }
        String appId = getString(R.string.mobile_app_id);
        // The config client gets the whole host list. The services and messaging clients get only
        // the base URL that ApiHostChooser returns, and that URL is read after MobileConfigApi has
        // been given the hosts.
        MobileConfigApi.initialize(this, hosts, appId);
        MobileServicesApi.initialize(ApiHostChooser.getCurrentApiBaseUrl(this), appId);
        MobileMessagingApi.initialize(ApiHostChooser.getCurrentApiBaseUrl(this), appId);

        // An IOException here skips configureAppRouter, so the router is left unconfigured. The
        // error is only logged.
        try {
            MobileAppRepository.initializeMobileApp(null);
            configureAppRouter();
        } catch (IOException e) {
            logError(e);
        }
    }

    @Override
    public String getAppScheme() {
        return "thuzicfp";
    }

    @Override
    public void configureAppRouter() {
        // The keys are route type keys. The fourteen main types in the loop below all open
        // MainActivity, and the other seven each get their own activity.
        Map<String, Class> routeTypeMap = new HashMap<String, Class>();
        routeTypeMap.put("splash", SplashActivity.class);
        routeTypeMap.put("walkthrough", WalkthroughActivity.class);
        routeTypeMap.put("survey", SurveyActivity.class);
        routeTypeMap.put("userreg", UserRegActivity.class);
        routeTypeMap.put("checkin", CheckinActivity.class);
        routeTypeMap.put("badges", BadgeActivity.class);
        routeTypeMap.put("fancamcapture", CameraActivity.class);
        for (String mainType : new String[] { "livewavelightshow", "navview", "webview", "browser", "scanqr",
                "userprofile", "eventschedule", "fancam", "livewavelisten", "scantowin", "listentowin",
                "settings", "logout", "sendappinvite" }) {
            routeTypeMap.put(mainType, MainActivity.class);
        }
        Map<String, Class> routeOverrides = new HashMap<String, Class>();
        // The age gate comes before registration; it opens the route's own activity once passed.
        routeOverrides.put("UserReg", AccessCodeActivity.class);

        // The default event is set only while the user has none: setting it posts an
        // EventChangeNotification, whose answer reloads the app and calls this method again.
        MobileApp mobileApp = MobileAppRepository.getMobileApp();
        if (CurrentUser.getCurrentPlatformEvent() != null) {
            Gson gson = new Gson();
            // The Gson round trip makes a deep copy. Clearing the default event therefore affects
            // only the router's copy, and the MobileApp held by the repository keeps its
            // DefaultPlatformEventId.
            mobileApp = gson.fromJson(gson.toJson(mobileApp), MobileApp.class);
            mobileApp.DefaultPlatformEventId = null;
        }
        AppRouter.initialize(mobileApp, routeTypeMap, routeOverrides, StartupActivity.class);

        // Command keys map to handler classes rather than instances, and only "selectevent" is
        // registered.
        Map<String, Class<? extends CommandHandler>> commandHandlers = new HashMap<String, Class<? extends CommandHandler>>();
        commandHandlers.put("selectevent", SelectEventCommandHandler.class);
        AppCommander.initialize(commandHandlers);
    }

    @Override
    protected void onLogRouteEvent(@NonNull String routeKey, @NonNull String mobileModuleTypeKey, String navTarget) {
        // Each hook hands its data to a queued background job instead of calling the loggers
        // directly, so the calling thread does not wait for the loggers.
        AppRouter.getJobManager().addJobInBackground(new OfflineRoutingLoggingJob(_loggers, routeKey, mobileModuleTypeKey, navTarget));
    }

    @Override
    protected void onLogAppEvent(@NonNull String eventName, HashMap<String, String> arguments) {
        AppRouter.getJobManager().addJobInBackground(new OfflineAppEventLoggingJob(_loggers, eventName, arguments));
    }

    @Override
    protected void onLogNegativeEvent(@NonNull String description) {
        AppRouter.getJobManager().addJobInBackground(new OfflineNegativeEventLoggingJob(_loggers, description));
    }

    @Override
    protected void onLogError(@NonNull Throwable throwable) {
        // Only the error hook calls super, so the base class handles the throwable before the job
        // is queued.
        super.onLogError(throwable);
        AppRouter.getJobManager().addJobInBackground(new OfflineErrorLoggingJob(_loggers, throwable));
    }
}
