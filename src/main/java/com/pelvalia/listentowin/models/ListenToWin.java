/*
 * Holds the configuration ListenToWinRepository parses with Gson: an app id, image and video for
 * the checking, winner and loser states, a notification, a completion route key and a result.
 */
package com.pelvalia.listentowin.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementNoLoopingVideo;

public class ListenToWin {
    public String ScanToWinAppId;
    public GraphicElement CheckingWinnerImage;
    public GraphicElementNoLoopingVideo CheckingWinnerVideo;
    public GraphicElement LoserImage;
    public GraphicElementNoLoopingVideo LoserVideo;
    public Notification Notification;
    public GraphicElement WinnerImage;
    public GraphicElementNoLoopingVideo WinnerVideo;
    public String OnCompletionRouteKey;
    public ListenToWinResult result;
}
