/*
 * Layout elements of the activity list screen, read by Gson as EventSchedule.ListTemplate: a date
 * selector label, background and header graphics, title labels, and buttons for all activities and
 * for my activities.
 */
package com.pelvalia.eventschedule.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class EventActivityList {
    public LabelElement DateSelector;
    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement Title;
    public LabelElement SubTitle;
    public ButtonElement AllActivitiesButton;
    public ButtonElement MyActivitiesButton;
}
