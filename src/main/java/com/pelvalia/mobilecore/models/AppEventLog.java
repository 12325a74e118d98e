/*
 * Plain data holder for one app event record; every field starts unset.
 */
package com.pelvalia.mobilecore.models;

import java.util.HashMap;

public class AppEventLog {
    public String AppEventType;
    public String AppEventName;
    public String DeviceId;
    public String PlatformEventId;
    public HashMap<String, String> AppEventArgs;
}
