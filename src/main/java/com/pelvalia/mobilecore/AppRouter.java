/*
 * Routes the app between screens. initialize loads a MobileApp's routes into a key map and picks
 * the default, event-selection and standard registration routes; later routeTo calls turn a route
 * key into an activity launch. Before launching, a route may force a platform-event switch, an
 * event-selection screen or a registration screen. The pending target is parked in static fields
 * and resumed by continueSwitchingEvent, onEventSelectionComplete or onRegComplete. The launched
 * activity calls unpackRoute to rebuild the Route from its intent, request permissions and toggle
 * LiveWave, whose acoustic messages can call routeTo again. All state is static, so initialize
 * must run before any routing call.
 */
package com.pelvalia.mobilecore;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.google.gson.Gson;
import com.pelvalia.livewaveacoustic.AcousticControllerObject;
import com.pelvalia.livewaveacoustic.configurationPlistObject;
import com.pelvalia.mobilecore.models.LiveWave;
import com.pelvalia.mobilecore.models.LiveWaveMessageActionParameters;
import com.pelvalia.mobilecore.models.MobileApp;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.repositories.LiveWaveRepository;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.mobilecore.repositories.PlatformEventRepository;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AppRouter {

    /**
     * Request code passed with the runtime permission request in unpackRoute, so incoming
     * permission results can be matched against it.
     */
    public static final int PERMISSION_REQUEST = 1000;
    /**
     * Intent extra keys written by continueSwitchingEvent: the class name to open and the route
     * serialized as JSON, which unpackRoute reads back.
     */
    public static final String INTENT_EXTRA_CLASS = "intent-extra-class";
    public static final String INTENT_EXTRA_ROUTE = "intent-extra-route";

    private static Class<? extends Activity> _notificationActivityClass;
    /**
     * Ids for sendNotification start here and rise by one per notification, so a new notification
     * gets its own id instead of replacing an earlier one. Being static, the count restarts with
     * the process.
     */
    private static int _nextNotificationId = 111;

    /**
     * Route currently being resolved. routeTo sets it, and continueSwitchingEvent reads it and may
     * swap it, so it must be set before continueSwitchingEvent runs.
     */
    private static Route _switchEventRoute;
    /**
     * Routes parked while registration or event selection runs; onRegComplete and
     * onEventSelectionComplete route to them and then clear them.
     */
    private static Route _afterRegRoute;
    private static Route _afterEventSelectionRoute;

    /**
     * Set by initialize from the MobileApp's route keys. Each stays null when its key is empty or
     * names no route, except the default, which falls back to the first route when its key is
     * empty.
     */
    private static Route _defaultRoute;
    private static Route _eventSelectionRoute;
    private static Route _standardRegRoute;

    /**
     * Maps a lowercased module type key to an activity class. continueSwitchingEvent lowercases
     * with Locale.ROOT before the lookup, so keys must be lowercase to match.
     */
    private static Map<String, Class> _routeToTypeMap;
    private static Map<String, Route> _routes;

    /**
     * Optional and keyed by exact RouteKey; an entry here wins over the type map for that one
     * route.
     */
    private static Map<String, Class> _routeOverrides;

    private static JobManager _jobManager;

    /**
     * Last message seen on each LiveWave channel, used to skip repeats. Being static, it outlives
     * any one acoustic controller.
     */
    private static Map<Number, String> _messages = new HashMap<Number, String>();

    /**
     * Stores the given maps by reference rather than building its own, then builds the route map
     * every other routing call reads.
     */
    public static void initialize(MobileApp mobileApp, Map<String, Class> routeTypeMap, @Nullable Map<String, Class> routeOverrides, Class<? extends Activity> notificationClass) {

        _notificationActivityClass = notificationClass;

        _routeToTypeMap = routeTypeMap;
        _routeOverrides = routeOverrides;

        // Build route dictionary
        _routes = new HashMap<String, Route>();
        // A duplicate RouteKey overwrites the earlier entry, so the last route with that key wins.
        for (Route route : mobileApp.Routes) {
            _routes.put(route.RouteKey, route);
        }

        // A default event is loaded synchronously and made current, which saves it and posts an
        // event-change notification.
        if(!TextUtils.isEmpty(mobileApp.DefaultPlatformEventId)){
            PlatformEvent defaultPlatformEvent = PlatformEventRepository.getPlatformEventSync(mobileApp.DefaultPlatformEventId);
            CurrentUser.setCurrentPlatformEvent(defaultPlatformEvent);
        }

        if (TextUtils.isEmpty(mobileApp.DefaultRouteKey)) {
            PelvaliaApplication.logNegativeEvent("Default route key not set.");
            // Without a default key the first listed route becomes the default, so Routes needs at
            // least one entry here.
            _defaultRoute = mobileApp.Routes.get(0);
        } else {
            // A key that matches no route leaves the default null.
            _defaultRoute = _routes.get(mobileApp.DefaultRouteKey);
        }
        if (!TextUtils.isEmpty(mobileApp.StandardRegRouteKey)) {
            _standardRegRoute = _routes.get(mobileApp.StandardRegRouteKey);
        }

        if (!TextUtils.isEmpty(mobileApp.EventSelectionRouteKey)) {
            _eventSelectionRoute = _routes.get(mobileApp.EventSelectionRouteKey);
        }
    }

    /**
     * Created on first call from the application context, then reused. The app logs from many
     * threads at once, so only one of them may make it: a second manager would go on running the
     * same stored jobs, and nothing would stop it.
     */
    public static synchronized JobManager getJobManager(){
        if (_jobManager == null) {
            Context appContext = PelvaliaApplication.getCurrentApplication().getApplicationContext();
            Configuration config = new Configuration.Builder(appContext).build();

            _jobManager = new JobManager(config);
        }

        return _jobManager;
    }

    public static Route getRoute(String routeKey) {
        return _routes.get(routeKey);
    }

    public static Route getDefaultRoute() {
        return _defaultRoute;
    }

    public static void routeToDefault(final Activity context) {
        routeTo(context, _defaultRoute);
    }

    /**
     * Looks the key up, adjusts screen brightness, then routes to the Route if one is found. A
     * null or empty key only resets brightness, and an unknown key is logged.
     */
    public static void routeTo(final Activity context, String routeKey) {

        final Route thisRoute = _routes.get(routeKey);

        // The brightness change below is posted to the UI thread, where window attributes are
        // changed, so it may take effect after this method returns.
        Log.d("DEBUG", "routing to " + routeKey);

        // Full brightness on the event pass screen, system default elsewhere.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // thisRoute is null for an unknown key, which takes the reset branch.
                if (thisRoute != null && thisRoute.RouteKey.equals("EventPass")) {
                    WindowManager.LayoutParams lp = context.getWindow().getAttributes();

                    lp = context.getWindow().getAttributes();
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                    context.getWindow().setAttributes(lp);
                } else {
                    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    context.getWindow().setAttributes(lp);
                }
            }
        });
        String tempRoutKey =  "EventSelectionNavView";
        if(tempRoutKey.equals(routeKey)){

        }

        if (!TextUtils.isEmpty(routeKey)) {

            Route route = _routes.get(routeKey);

            if (route != null) {
                // Resolves to the private Route overload below.
                routeTo(context, _routes.get(routeKey));
            } else {
                PelvaliaApplication.logNegativeEvent(String.format("No route found for route key: %s", routeKey));
                Log.d("DEBUG", "No route found for route key: " + routeKey);
            }
        }
    }

    /**
     * Command routes, whose type key is compared ignoring case, go to AppCommander and launch
     * nothing here. Other routes first check the event they need. If the current event is missing
     * or differs, the route is parked in _switchEventRoute, the required event is loaded and set,
     * and the method returns. The launch finishes only when continueSwitchingEvent is later called
     * for it.
     */
    private static void routeTo(final Activity activity, @NonNull Route route) {

        if ("commandroute".equalsIgnoreCase(route.MobileModuleTypeKey)) {
            AppCommander.executeCommand(activity, AppCommander.convertRouteToCommand(route));
        } else {

            if (!TextUtils.isEmpty(route.RequiredEventId)) {
                PlatformEvent currentEvent = CurrentUser.getCurrentPlatformEvent();
                if (currentEvent == null || !currentEvent.Id.equals(route.RequiredEventId)) {
                    _switchEventRoute = route;
                    PlatformEvent requiredEvent = PlatformEventRepository.getPlatformEventSync(route.RequiredEventId);
                    CurrentUser.setCurrentPlatformEvent(requiredEvent);
                    // Wait for switch event.
                    return;
                }
            }

            _switchEventRoute = route;
            continueSwitchingEvent(activity);
        }

    }

    /**
     * Finishes routing _switchEventRoute, so that field must be non-null. Event selection is
     * applied before registration, and the registration check reads the route left after that
     * swap. For example, when a route needs both and there is no current event,
     * _afterEventSelectionRoute keeps the original route and the registration check runs on the
     * event-selection route's own flags.
     */
    public static void continueSwitchingEvent(Activity activity) {

        if (_switchEventRoute.IsEventSelectionRequired) {
            if (CurrentUser.getCurrentPlatformEvent() == null) {
                // onEventSelectionComplete later routes to this parked route.
                _afterEventSelectionRoute = _switchEventRoute;
                if (_eventSelectionRoute == null) {
                    throw new IllegalStateException("Event selection required without defining the Event Selection Route.");
                }
                _switchEventRoute = _eventSelectionRoute;
            }
        }

        if (_switchEventRoute.IsRegistrationRequired) {
            if (!CurrentUser.hasQRCode()) {
                _afterRegRoute = _switchEventRoute;
                // A custom registration key is routed by key, which runs this whole resolution
                // again for that route. The original route waits in _afterRegRoute for
                // onRegComplete, and nothing is launched for it here.
                if (!TextUtils.isEmpty(_switchEventRoute.CustomRegRouteKey)) {
                    routeTo(activity, _switchEventRoute.CustomRegRouteKey);
                    return;
                } else if (_standardRegRoute != null) {
                    _switchEventRoute = _standardRegRoute;
                } else {
                    throw new IllegalStateException("Registration requested without defining the Standard Registration Route or a Custom Registration Route.");
                }
            }
        }

        Class typeToStart = null;

        // Lookup order is an override for this exact RouteKey, then the type map by lowercased
        // module type key. Locale.ROOT keeps lowercasing independent of the device language:
        // "LIST" becomes "list" even under a Turkish locale, where "I" would otherwise become a
        // dotless i.
        if (_routeOverrides != null) {
            typeToStart = _routeOverrides.get(_switchEventRoute.RouteKey);
        }
        if (typeToStart == null) {
            typeToStart = _routeToTypeMap.get(_switchEventRoute.MobileModuleTypeKey.toLowerCase(Locale.ROOT));
        }

        // When no class is found, the failure is logged and nothing is started.
        if (typeToStart == null) {
            PelvaliaApplication.logNegativeEvent("No type map found for route: " + _switchEventRoute.MobileModuleTypeKey + ".");
        } else {

            PelvaliaApplication.logRouteEvent(_switchEventRoute.RouteKey, _switchEventRoute.MobileModuleTypeKey, _switchEventRoute.NavTarget);

            Intent intent = null;
            if(!_switchEventRoute.MobileModuleTypeKey.equalsIgnoreCase("splash")) {
                intent = new Intent(activity, typeToStart);
            }else{

                intent = new Intent(activity, typeToStart);
            }
            // SINGLE_TOP reuses the target activity when it is already on top of the task,
            // delivering the intent to onNewIntent instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Gson gson = new Gson();
            // The whole Route goes along as JSON, so unpackRoute can rebuild it from the intent
            // alone.
            String routeString = gson.toJson(_switchEventRoute);
            // An override such as the age gate reads this to open the activity the route's type
            // maps to, not itself.
            Class routeType = _routeToTypeMap.get(_switchEventRoute.MobileModuleTypeKey.toLowerCase(Locale.ROOT));
            // When only an override matches, the override's own class name is sent.
            intent.putExtra(INTENT_EXTRA_CLASS, (routeType != null ? routeType : typeToStart).getName());
            intent.putExtra(INTENT_EXTRA_ROUTE, routeString);

            activity.startActivity(intent);
        }
    }

    /**
     * Returns null when the intent has no extras or no route; otherwise it applies the route's
     * side effects and then returns it. Permission requests and LiveWave changes happen on each
     * call, so calling it again for the same intent repeats them.
     */
    public static Route unpackRoute(Activity context, Intent intent) {

        Bundle extras = intent.getExtras();

        if (extras == null) {
            return null;
        }

        String routeString = extras.getString(INTENT_EXTRA_ROUTE);
        Gson gson = new Gson();

        // Gson returns null for a missing route string, which the next check catches.
        Route route = gson.fromJson(routeString, Route.class);

        if (route == null) {
            PelvaliaApplication.logNegativeEvent("unpackRoute called without a Route.");
            return null;
        }


        if (route.PermissionsRequired != null && route.PermissionsRequired.length > 0) {

            List<String> permissionsToRequest = new ArrayList<String>();

            for (String permission : route.PermissionsRequired) {

                // Route permission names map to Android permissions: "album" needs both storage
                // permissions, while "pushNotification" and any unknown name add nothing. A
                // duplicate name adds duplicate entries.
                switch (permission) {
                    case "contacts":
                        permissionsToRequest.add(Manifest.permission.READ_CONTACTS);
                        break;
                    case "camera":
                        permissionsToRequest.add(Manifest.permission.CAMERA);
                        break;
                    case "microphone":
                        permissionsToRequest.add(Manifest.permission.RECORD_AUDIO);
                        break;
                    case "album":
                        permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case "pushNotification":
                    default:
                        break;
                }
            }

            // An empty list skips the request. The request is asynchronous, so the RECORD_AUDIO
            // check further down still sees the grant state from before it.
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(context, permissionsToRequest.toArray(new String[0]), PERMISSION_REQUEST);
            }
        }

        // turn Live Wave off
        AcousticControllerObject checkControllerObject = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
        // Off is applied before on, so for a route with both flags the on branch acts last.
        if (route.TurnOffLiveWave) {
            PelvaliaApplication.getCurrentApplication().setAcousticStatus(false);
        }
        // turn Live Wave on
        if (route.TurnOnLiveWave) {

            // An existing controller is only switched back on. A new one is built here only when
            // RECORD_AUDIO is already granted; otherwise onRequestPermissionsResult starts it if a
            // microphone request from this route is granted.
            if(checkControllerObject != null){
                PelvaliaApplication.getCurrentApplication().setAcousticStatus(true);
            }else {
             if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startLiveWave(context);
        }

    }

}
        return route;
        }

        /**
         * Logs the event, then resumes the route parked in continueSwitchingEvent when
         * registration was required, or routes to the default when none is parked.
         */
        public static void onRegComplete(Activity activity) {

        PelvaliaApplication.logAppEvent("UserRegCompleted");

        if (_afterRegRoute != null) {
            routeTo(activity, _afterRegRoute);
            _afterRegRoute = null;
        } else {
            routeTo(activity, _defaultRoute);
        }
        }

        /**
         * Same pattern for event selection: the parked route is routed and cleared, otherwise the
         * default route is used.
         */
        public static void onEventSelectionComplete(Activity context) {
            if (_afterEventSelectionRoute != null) {
                routeTo(context, _afterEventSelectionRoute);
                _afterEventSelectionRoute = null;
            } else {
                routeTo(context, _defaultRoute);
            }
            }

    /**
     * Starts LiveWave when RECORD_AUDIO is among the granted results. An interrupted request
     * delivers empty arrays.
     */
    public static void onRequestPermissionsResult(Activity context, @NonNull String permissions[], @NonNull int[] grantResults) {

        // Bounded by both array lengths, so arrays of different length are never indexed out of
        // range. Each granted RECORD_AUDIO entry calls startLiveWave.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].contentEquals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startLiveWave(context);
            }
        }
    }

    /**
     * Fetches the LiveWave asynchronously. The callback loads its config, builds a new controller,
     * stops the one it replaces, registers it app-wide and starts it.
     */
    private static void startLiveWave(final Activity context) {

        // Needs the mobile app already loaded by MobileAppRepository; its LiveWaveId selects which
        // LiveWave to fetch.
        MobileApp mobile = MobileAppRepository.getMobileApp();
        String liveWaveId = mobile.LiveWaveId;

        LiveWaveRepository.getLiveWave(liveWaveId, new TzConsumer<LiveWave>() {
            @Override
            public void accept(LiveWave liveWave) {

                try {
                    int liveWaveToken = CurrentUser.getCurrentLiveWaveToken();
                    // A missing token, or no current event, reads as 0 and is sent as -1. Token 0
                    // puts the text -1 in place of each {LiveWaveToken}; token 57 puts 57.
                    liveWaveToken = (liveWaveToken == 0) ? -1 : liveWaveToken;
                    String replacementToken = "{LiveWaveToken}";
                    String tokenString = Integer.toString(liveWaveToken);
                    String configPlist = liveWave.ConfigPList.replace(replacementToken, tokenString);
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run. If it did, the controller below would still be built
                    // without the loaded config.
                    ByteArrayInputStream stream = new ByteArrayInputStream(configPlist.getBytes("UTF-8"));
                    configurationPlistObject.loadConfigObject(context, stream);
                } catch (UnsupportedEncodingException e) {
                    PelvaliaApplication.logError(e);
                }


                final AcousticControllerObject acousticController = new AcousticControllerObject(context, 0);
                                acousticController.setOptions(false, true, true, true, true, true, true, false, false, false);

                acousticController.setAmp(1.0);
                acousticController.setContinuousMode(true);
                // The action handler is a plain object whose routeTo receives each message's JSON
                // parameters. It acts only while the app-wide acoustic status is on, so turning
                // that status off stops the routing without stopping the service.
                acousticController.setActionHandler(new Object(){

                public void routeTo(JSONObject actionParameters){

                    if(PelvaliaApplication.getCurrentApplication().getAcousticStatus()) {

                    // Skip a message that repeats the last one received on the same channel.

                        LiveWaveMessageActionParameters params = new Gson().fromJson(actionParameters.toString(), LiveWaveMessageActionParameters.class);

                        // Example on channel 3: message A routes, a second A is skipped, B routes
                        // and replaces the stored value, and then A routes again. The route key
                        // comes from the message's params map. A message without one routes with a
                        // null key, which routeTo treats as a brightness reset only.
                        if (_messages.isEmpty() || _messages.get(params.chan) == null || !params.msg.contentEquals(_messages.get(params.chan))) {
                            String routeKey = params.params.get("RouteKey");


                            AppRouter.routeTo(context, routeKey);

                            HashMap<String, String> properties = new HashMap<String, String>();
                            properties.put("RouteKey", routeKey);
                            PelvaliaApplication.logAppEvent("LiveWaveRoutePerformed", properties);


                            //  Let's save the current instance of the message in case it is duplicated.
                            _messages.put(params.chan, params.msg);

                        }
                    }
                }
            });

                acousticController.setOnSoundCodeInteractionListener(new AcousticControllerObject.OnSoundCodeInteractionListener() {
                            @Override
                            public void OnSoundCodeInteractionMsg(int chan, String msg) {
                            }

                            @Override
                            public void OnSoundCodeInteractionTone(int tone) {
                            }

                            @Override
                            public void OnSoundCodeInteractionFreq(Double freq) {
                            }

                            @Override
                            public void OnSoundCodeInteractionBeat(Double energyLevel, boolean isBeat) {
                            }
                        });

                // The controller to stop is read inside the callback, when the fetch completes, so
                // it is whichever one is registered at that moment.
                AcousticControllerObject replaced = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
                if (replaced != null) {
                    replaced.stopAcousticService();
                }
                PelvaliaApplication.getCurrentApplication().setLiveWaveListener(acousticController);
                acousticController.startAcousticService();
                PelvaliaApplication.getCurrentApplication().setAcousticStatus(true);

            }
        });
    }

    /**
     * Uses the default route's key, so initialize must have run first.
     */
    public static void sendNotification(String title, String message, String channel) {
        sendNotification(title, message, channel, _defaultRoute.RouteKey);
    }

    public static void sendNotification(String title, String message, String channel, String routeKey) {

        Context appContext = PelvaliaApplication.getCurrentApplication().getApplicationContext();

        Intent intent = new Intent(appContext, _notificationActivityClass);
        // The route key travels as the last path segment of a URI on the app scheme, such as
        // <scheme>://goTo/EventPass, for _notificationActivityClass to open.
        intent.setData(Uri.parse(PelvaliaApplication.getCurrentApplication().getAppScheme() + "://goTo/" + routeKey));

        // Every call uses request code 0. PendingIntents are matched on the intent including its
        // data URI, so each route key gets its own PendingIntent, while a repeat for the same key
        // reuses and updates the existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(appContext);

        // Notification Params
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setTicker(title)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentText(message)
                .setSubText(channel);

        NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Post-increment: the first notification gets id 111 and the next gets 112.
        mNotificationManager.notify(_nextNotificationId++, builder.build());
    }
    }
