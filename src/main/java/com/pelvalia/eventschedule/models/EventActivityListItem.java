/*
 * Style for one row of the activity list; EventScheduleFragment.bindEventActivities hands it to
 * every row's view model before the rows are drawn.
 */
package com.pelvalia.eventschedule.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class EventActivityListItem {
    public GraphicElement Background;
    public GraphicElement Category1RowHeader;
    public GraphicElement ListItemSelected;
    public GraphicElement ListItemNotSelected;
    public LabelElement Title;
    public LabelElement SubTitle;
}
