/*
 * Layout elements of the activity detail screen, read by Gson as EventSchedule.DetailTemplate: two
 * graphics, three labels, and buttons to add, drop, and step to the next or previous activity.
 */
package com.pelvalia.eventschedule.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class EventActivityDetail {
    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement Title;
    public LabelElement SubTitle;
    public LabelElement BodyText;
    public ButtonElement AddToScheduleButton;
    public ButtonElement DropFromScheduleButton;
    public ButtonElement NextButton;
    public ButtonElement PreviousButton;
}
