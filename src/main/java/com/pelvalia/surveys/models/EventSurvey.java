/*
 * Gson target for a survey record: its identity, brand and event references, active flag,
 * timestamps kept as strings, and question settings.
 */
package com.pelvalia.surveys.models;

public class EventSurvey {
    public String Id;
    public String Name;
    public InfoObject BrandInfo;
    public String Type;
    public boolean Active;
    public String CreatedOn;
    public String LastModifiedOn;
    public SettingsObject Settings;
    public InfoObject PlatformEventInfo;
}
