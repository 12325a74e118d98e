/*
 * One scheduled activity as Gson reads it in EventActivityRepository, with field names matching
 * the JSON keys. Its DateDeserializer fills both Date fields and leaves them null when the text
 * cannot be parsed.
 */
package com.pelvalia.eventschedule.models;

import com.pelvalia.mobilecore.models.elements.Asset;

import java.util.Date;

public class EventActivity {
    public String EventActivityId;
    public Date StartDateTime;
    public Date EndDateTime;
    public String Title;
    public String SubTitle;
    public String Description;
    public String GeoFenceId;
    public int SortOrder;
    public boolean IsMyEventsEnabled;
    public PlatformEventLocation Location;
    public Asset Asset;
}
