/*
 * Check-in configuration filled by Gson, with separate content for online and offline states.
 */
package com.pelvalia.activations.models;

public class CheckIn {

    public String CheckInAppId;
    public int DisplayDuration;
    public CheckInContent OnlineContent;
    public CheckInContent OfflineContent;
    public String OnCompletionRouteKey;
    public Notification Notification;

}
