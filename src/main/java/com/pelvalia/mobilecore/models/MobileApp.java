package com.pelvalia.mobilecore.models;

import java.util.List;

/**
 * A model class that contains application data. The ID, name, description, etc., of the
 * app can be used to configure the operation of the app.
 */
public class MobileApp {
    /**
     * Plain data holder; every field stays null until assigned.
     */
    public String Name;
    public String Description;
    public String TwitterConsumerKey;
    public String TwitterConsumerSecret;
    public String BrandId;
    public String NavBarId;
    public String MediaShareId;
    public String LiveWaveId;

    // The ID of the default platform event for this app
    public String DefaultPlatformEventId;

    // The RouteKey associated with the app, for knowing what to do with the app when it is launched
    public String StartupRouteKey;
    /**
     * These keys are plain strings, and nothing here checks that any of them matches an entry in
     * Routes.
     */
    public String DefaultRouteKey;
    public String EventSelectionRouteKey;
    public String StandardRegRouteKey;

    public List<Route> Routes;
}
