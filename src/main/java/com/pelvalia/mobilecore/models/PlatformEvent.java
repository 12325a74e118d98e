/*
 * Serializable model of one platform event. It holds an id, an active flag, a name and
 * description, start and end times with their time zone names, a badge app id, an
 * auto-registration flag, and a list item template used for display.
 */
package com.pelvalia.mobilecore.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A specific event that is associated with one or more app(s).
 */
public class PlatformEvent implements Serializable {
    public String Id;
    public boolean Active;
    public String Name;
    public String Description;
    public Date StartDateTime;
    public Date EndDateTime;
    public String StartTimeZone;
    public String EndTimeZone;
    public String BadgeAppId;
    public boolean UseAutoRegistration;

    public PlatformEventListItem ListItemTemplate;

    /**
     * Each argument goes to the matching field as given, with no checks or copies, so the Date
     * objects stay shared with the caller.
     */
    public PlatformEvent(String id, boolean active, String name, String description, Date startDateTime, Date endDateTime, String startTimeZone, String endTimeZone, String badgeAppId, boolean useAutoRegistration, PlatformEventListItem listItemTemplate) {
        this.Id = id;
        this.Active = active;
        this.Name = name;
        this.Description = description;
        this.StartDateTime = startDateTime;
        this.EndDateTime = endDateTime;
        this.StartTimeZone = startTimeZone;
        this.EndTimeZone = endTimeZone;
        this.BadgeAppId = badgeAppId;
        this.UseAutoRegistration = useAutoRegistration;
        this.ListItemTemplate = listItemTemplate;
    }
}
