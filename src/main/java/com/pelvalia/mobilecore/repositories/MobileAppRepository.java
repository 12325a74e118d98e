/*
 * Holds the app's configuration, parsed with Gson from mobileapp.json into one static MobileApp
 * that getMobileApp and getRouteByKey read. initializeMobileApp reads the cached copy on the
 * calling thread. reinitializeMobileAppAsync first refreshes that copy from the live source on a
 * worker thread and then re-runs the initializer. logAppEvent sends analytics entries to the
 * services API in the background.
 */
package com.pelvalia.mobilecore.repositories;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.AppEventLog;
import com.pelvalia.mobilecore.models.MobileApp;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;

import java.io.IOException;
import java.io.InputStreamReader;

public class MobileAppRepository
{
    /**
     * Null until initializeMobileApp first parses a configuration; each later success replaces it
     * whole.
     */
    private static MobileApp _currentApp = null;

    //region Initialization

    public static MobileApp initializeMobileApp(TzCompletionStatusNotifier callback) throws IOException
    {
        // The platform event refresh runs on its own thread, and the app file is read without
        // waiting for it.
        PlatformEventRepository.refreshCacheAsync();

        String rootPath = MobileConfigApi.contextualizeUrl("");
        String fullPath = MobileConfigApi.contextualizePath("mobileapp.json");
        InputStreamReader reader = MobileConfigApi.getItemReader_SyncSingleton(rootPath, fullPath);
        Gson gson = new Gson();
        // A parse failure throws JsonParseException out of this method before the callback runs
        // and leaves the previous app in place.
        _currentApp = gson.fromJson(reader, MobileApp.class);

        // The callback runs on the caller's thread; when reached from reinitializeMobileAppAsync,
        // that is the worker thread.
        if(callback != null)
            callback.onSuccess();

        return _currentApp;
    }

    public static void reinitializeMobileAppAsync(final TzCompletionStatusNotifier callback)
    {
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    String rootPath = MobileConfigApi.contextualizeUrl("");
                    String fullPath = MobileConfigApi.contextualizePath("mobileapp.json");
                    // The cache is refreshed under the very name initializeMobileApp reads, which
                    // contextualizePath has already scoped. That call also starts another platform
                    // event refresh.
                    MobileConfigApi.getItemReader_LiveSingleton(rootPath, fullPath).close();
                    initializeMobileApp(callback);
                }
                catch(IOException | JsonParseException e)
                {
                    PelvaliaApplication.logError(e);

                    if(callback != null)
                        callback.onFailure(e.getMessage());
                }
            }
        });

        t.start();
    }

    //endregion

    //region Current App Configuration

    public static MobileApp getMobileApp()
    {
        return _currentApp;
    }

    /**
     * RouteKey is matched ignoring case and the first hit is returned; a null or empty key, or no
     * loaded app, gives null.
     */
    public static Route getRouteByKey(String routeKey)
    {
        if(routeKey == null || routeKey.isEmpty() || getMobileApp() == null)
            return null;

        for(Route r : getMobileApp().Routes)
        {
            if(routeKey.equalsIgnoreCase(r.RouteKey))
                return r;
        }

        return null;
    }

    //endregion

    //region Analytics

    public static void logAppEvent(final AppEventLog logEntry)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                // The entry passed in is filled in place with the device id and, when one is
                // current, the platform event id before it is serialized.
                logEntry.DeviceId = CurrentUser.getDeviceId();

                PlatformEvent currentPE = CurrentUser.getCurrentPlatformEvent();
                if(currentPE != null)
                    logEntry.PlatformEventId = currentPE.Id;

                Gson gson = new Gson();
                String postStr = gson.toJson(logEntry);
                MobileServicesApi.postToApi("AppEvent/Log", postStr, false);
            }
        };

        t.start();
    }

    //endregion
}
