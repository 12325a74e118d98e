/*
 * Represents one selectable day in a date selector. The constructor formats the date as weekday
 * over MM/dd in the event's zone. It takes the selected and deselected colors from the list's
 * DateSelector label, falling back to fixed defaults, and passes the same colors to TimeObject's
 * static defaults. getForecolor picks between the two colors by selection state. matchesDatePartOf
 * compares formatted strings, so any two times on the same event day match.
 */
package com.pelvalia.eventschedule.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.text.TextUtils;

import com.pelvalia.eventschedule.BR;
import com.pelvalia.eventschedule.models.EventActivityList;
import com.pelvalia.eventschedule.models.TimeObject;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EventDateViewModel extends BaseObservable {
    private final String _formattedDate;
    private final int _selectedItemColor;
    private final int _deselectedItemColor;
    private boolean _isSelected;
    /**
     * The newline puts the weekday above the month and day. In an English locale, Monday 4 March
     * gives "Mon\n03/04".
     */
    private final static String DATE_SELECTOR_FORMAT = "EEE\nMM/dd";

    public EventDateViewModel(Date date, EventActivityList list) {
        _formattedDate = formatInEventZone(date);

        LabelElement label = list == null ? null : list.DateSelector;

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so an
        // unreadable color here fails the constructor.
        if (label != null && !TextUtils.isEmpty(label.HighlightColor)) {
            _selectedItemColor = Color.parseColor(label.HighlightColor);
            TimeObject.setDefaultSelectColor(label.HighlightColor);
        }
        else {
            _selectedItemColor = Color.parseColor("#B50024");
            TimeObject.setDefaultSelectColor("#B50024");
        }
        // Black is used whenever any link in the chain label.Title.Font.Color is missing or empty.
        if (label == null || label.Title == null || label.Title.Font == null || TextUtils.isEmpty(label.Title.Font.Color)) {
            _deselectedItemColor = Color.parseColor("#000000");
            TimeObject.setDefaultDeSelectColor("#000000");
        }
        else {
            _deselectedItemColor = Color.parseColor(label.Title.Font.Color);
            TimeObject.setDefaultDeSelectColor(label.Title.Font.Color);
        }
    }

    @Bindable
    public int getForecolor() {
        return _isSelected ? _selectedItemColor : _deselectedItemColor;
    }

    public String getEventDate() {
        return _formattedDate;
    }

    @Bindable
    public boolean getIsSelected() { return _isSelected; }

    public void setIsSelected(boolean isSelected) {
        // Ignoring a repeat of the current value avoids redundant notifications.
        if (isSelected == _isSelected)
            return;

        _isSelected = isSelected;
        // The forecolor is notified as well because it is derived from _isSelected.
        notifyPropertyChanged(BR.isSelected);
        notifyPropertyChanged(BR.forecolor);
    }

    boolean matchesDatePartOf(Date date) {
        // Times of 09:00 and 23:00 on the same event day produce the same string, so they match. A
        // different day gives a different MM/dd and does not match.
        return formatInEventZone(date).equals(_formattedDate);
    }

    /**
     * Formats in the event's zone (StartTimeZone), the zone EventScheduleViewModel.removeTime
     * truncates in, so a date and its activities land on the same event day.
     */
    private static String formatInEventZone(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_SELECTOR_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + CurrentUser.getCurrentPlatformEvent().StartTimeZone));
        return format.format(date);
    }
}
