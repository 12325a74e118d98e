/*
 * Root of the schedule configuration read by Gson: three screen templates and a personal-schedule
 * flag.
 */
package com.pelvalia.eventschedule.models;

public class EventSchedule {
    public EventActivityList ListTemplate;
    public EventActivityListItem ListItemTemplate;
    public EventActivityDetail DetailTemplate;
    public boolean IsMyEventsEnabled;
}
