package com.pelvalia.mobilecore.models;

import java.util.Map;

/**
 * A segment of application behavior defined as
 * a chunk. An application is a collection of routes, and in some
 * cases applications share routes (such as general settings, attendance
 * tracking, etc.)
 */
public class Route {
    /**
     * RouteKey, MobileModuleTypeKey and NavTarget match the parameters of
     * PelvaliaApplication.logRouteEvent, which declares the first two non-null.
     */
    public String RouteKey;
    public String MobileModuleTypeKey;
    public String NavTarget;
    public Map<String, String> NavArgs;

    public String[] PermissionsRequired;

    public boolean LeftNavEnabled;
    public boolean RightNavEnabled;

    public boolean IsEventSelectionRequired;
    public boolean IsBackNavAllowed;
    public boolean IsRegistrationRequired;

    public String RequiredEventId;

    /**
     * Two independent flags; nothing here stops both from being true.
     */
    public boolean TurnOnLiveWave;
    public boolean TurnOffLiveWave;

    public String CustomRegRouteKey;
    public String MobileModuleConfigId;
}
