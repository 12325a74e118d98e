package com.pelvalia.mobilecore;

import java.util.HashMap;

/**
 * Logging sink. Route calls carry the previous, current and nested location.
 */
public interface ILogger {
    void logNegativeEvent(String message);
    void logError(Throwable throwable);
    void logAppEvent(String eventName, HashMap<String, String> properties);
    void logRoute(String previousLocation, String currentLocation, String nestedLocation);
}
