/*
 * Turns route changes, named app events, negative events and errors into AppEventLog records and
 * passes each one to MobileAppRepository.logAppEvent. Every method builds a fresh record with its
 * own args map. The class has no fields, so calls share no state and can come in any order.
 */
package com.pelvalia.EAPlay;

import android.text.TextUtils;

import com.pelvalia.mobilecore.ILogger;
import com.pelvalia.mobilecore.models.AppEventLog;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;

class PelvaliaLogger implements ILogger, Serializable {

    @Override
    public void logRoute(String routeId, String routeType, String routeName) {
        // The content id is the route id alone when routeName is null or empty; for example, "12"
        // with "Home" gives "12:Home", while "12" with "" gives "12". The same value is stored
        // under both ContentId and ContentName.
        String contentId = routeId;
        if (!TextUtils.isEmpty(routeName)) contentId = routeId + ":" + routeName;
        AppEventLog appEventLog = new AppEventLog();
        appEventLog.AppEventType = "RouteEvent";
        appEventLog.AppEventName = "SelectContent";
        appEventLog.AppEventArgs = new HashMap();
        appEventLog.AppEventArgs.put("ContentId", contentId);
        appEventLog.AppEventArgs.put("ContentName", contentId);
        appEventLog.AppEventArgs.put("ContentType", routeType);
        MobileAppRepository.logAppEvent(appEventLog);
    }

    @Override
    public void logAppEvent(String appEventName, HashMap<String, String> appArgs) {
        // The event name is used as both type and name. A null appArgs gives an empty args map.
        AppEventLog appEventLog = new AppEventLog();
        appEventLog.AppEventType = appEventName;
        appEventLog.AppEventName = appEventName;
        appEventLog.AppEventArgs = new HashMap();
        if (appArgs != null) {
            for (String key : appArgs.keySet()) {
                // Null values are stored as the literal text "null", so the copied map never holds
                // a null value.
                String value = appArgs.get(key) == null ? "null" : appArgs.get(key);
                appEventLog.AppEventArgs.put(key, value);
            }
        }
        MobileAppRepository.logAppEvent(appEventLog);
    }

    @Override
    public void logNegativeEvent(String description) {
        AppEventLog appEventLog = new AppEventLog();
        appEventLog.AppEventType = "NegativeEvent";
        appEventLog.AppEventName = "NegativeEvent";
        appEventLog.AppEventArgs = new HashMap();
        appEventLog.AppEventArgs.put("Description", description);
        MobileAppRepository.logAppEvent(appEventLog);
    }

    @Override
    public void logError(Throwable err) {
        AppEventLog appEventLog = new AppEventLog();

        appEventLog.AppEventType = "Error";
        appEventLog.AppEventName = "Error";
        appEventLog.AppEventArgs = new HashMap();

        // The message can be null. printStackTrace writes the whole trace, including any cause
        // chain, into the StringWriter, and it is stored as one string under Stack.
        appEventLog.AppEventArgs.put("Message", err.getMessage());

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        err.printStackTrace(pw);

        appEventLog.AppEventArgs.put("Stack", sw.toString());
        MobileAppRepository.logAppEvent(appEventLog);
    }
}
