/*
 * Scan-to-win configuration from JSON: headers and optional video URLs for win, lose and
 * repeat-win outcomes, plus the route key to follow afterward.
 */
package com.pelvalia.activations.models;

public class ScanToWin {
    public String ScanToWinAppId;
    public String WinMainHeader;
    public String WinSubHeader;
    public String WinVideoURL;
    public String LoseMainHeader;
    public String LoseSubHeader;
    public String LoseVideoURL;
    public String RepeatWinMainHeader;
    public String RepeatWinSubHeader;
    public String OnCompletionRouteKey;
    public boolean UseWinVideo;
    public boolean UseLoseVideo;
    public Notification Notification;
}
