/*
 * Top-level config that Gson decodes in FanCamRepository. It holds an album name, share title and
 * description text for three channels, and one template per screen. It also holds a fallback event
 * id that is passed along when overlays are loaded.
 */
package com.pelvalia.fancam.models;

public class FanCam {

    public String AlbumName;

    public String FacebookShareTitle;
    public String FacebookShareDescription;
    public String TwitterShareTitle;
    public String TwitterShareDescription;
    public String EmailShareTitle;
    public String EmailShareDescription;

    public Capture CaptureTemplate;
    public Merge MergeTemplate;
    public OverlayList OverlayListTemplate;
    public FinalImage FinalImageTemplate;
    public PhotoList PhotoListTemplate;
    public PhotoDetail PhotoDetailTemplate;

    public String DefaultPlatformEventId;
}
