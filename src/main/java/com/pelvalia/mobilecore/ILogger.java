package com.pelvalia.mobilecore;

import java.util.HashMap;

/**
 * Logging sink. Route calls carry the route key, the module type key and the nav target.
 */
public interface ILogger {
    void logNegativeEvent(String message);
    void logError(Throwable throwable);
    void logAppEvent(String eventName, HashMap<String, String> properties);
    void logRoute(String routeKey, String mobileModuleTypeKey, String navTarget);
}
