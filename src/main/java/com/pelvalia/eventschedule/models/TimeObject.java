/*
 * One entry of the time bar; TimeRecyclerAdapter shows timeString in selectedColor or
 * deselectedColor, depending on selected.
 */
package com.pelvalia.eventschedule.models;

import java.util.Date;

public class TimeObject {
    public Date date = new Date();
    public String timeString = "";
    public Boolean selected = false;
    /**
     * Copied from the static default when the object is built, so a later setDefaultSelectColor
     * call only affects objects created after it.
     */
    public String selectedColor = defaultSelectColor;
    public String deselectedColor = defaultDeSelectColor;
    public static String defaultSelectColor = "#FF0000";
    public static String defaultDeSelectColor = "#FFFFFF";

    public static void setDefaultSelectColor(String color){
        defaultSelectColor = color;
    }

    public static void setDefaultDeSelectColor(String color){
        defaultDeSelectColor = color;
    }
}
