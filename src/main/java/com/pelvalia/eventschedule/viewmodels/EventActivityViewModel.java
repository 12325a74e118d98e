/*
 * Wraps one event activity for data binding, adding list-item styling and a My Events flag. The
 * styling is supplied after construction through setLayout, which notifies the four style
 * properties; their getters return null until then. getSubTitle uses the activity's own subtitle
 * when it has one. Otherwise it builds a "location | start - end" string, formatted in the current
 * event's time zone. toggleSelection flips the flag, writes the updated set of My Events keys back
 * through the repository and logs an app event. The constructor and several accessors are
 * package-private, so they are reachable only from this package.
 */
package com.pelvalia.eventschedule.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.pelvalia.eventschedule.BR;
import com.pelvalia.eventschedule.models.EventActivity;
import com.pelvalia.eventschedule.models.EventActivityListItem;
import com.pelvalia.eventschedule.repositories.EventActivityRepository;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class EventActivityViewModel extends BaseObservable {
    private EventActivityListItem _layout;
    private final EventActivity _eventActivity;
    /**
     * Set from the constructor argument and changed only by toggleSelection.
     */
    private boolean _isInMyEvents;

    EventActivityViewModel(EventActivity eventActivity, boolean isInMyEvents) {
        _eventActivity = eventActivity;
        _isInMyEvents = isInMyEvents;
    }

    public EventActivityListItem getLayout() { return _layout; }

    public void setLayout(EventActivityListItem layout) {
        // Each style getter reads from _layout, so all four are notified together whenever it is
        // replaced.
        _layout = layout;
        notifyPropertyChanged(BR.background);
        notifyPropertyChanged(BR.category1RowHeader);
        notifyPropertyChanged(BR.listItemSelected);
        notifyPropertyChanged(BR.listItemNotSelected);
    }

    @Bindable
    public boolean getIsMyEventsEnabled() { return _eventActivity == null ? false : _eventActivity.IsMyEventsEnabled; }

    @Bindable
    public GraphicElement getBackground() { return _layout == null ? null : _layout.Background; }

    @Bindable
    public GraphicElement getCategory1RowHeader() { return _layout == null ? null : _layout.Category1RowHeader; }

    @Bindable
    public GraphicElement getListItemSelected() { return _layout == null ? null : _layout.ListItemSelected; }

    @Bindable
    public GraphicElement getListItemNotSelected() { return _layout == null ? null : _layout.ListItemNotSelected; }

    public String getTitle() { return _eventActivity == null ? null : _eventActivity.Title; }

    String getEventActivityId() { return _eventActivity == null ? null : _eventActivity.EventActivityId; }

    public String getSubTitle() {
        if (_eventActivity == null) return null;

        // A non-empty SubTitle takes priority. The time and location text is built only when
        // SubTitle is null or empty.
        if (!TextUtils.isEmpty(_eventActivity.SubTitle))
            return _eventActivity.SubTitle;

        String subStr = "";
        // The event's zone offset text is appended to "GMT" below to build the TimeZone used for
        // both times.
        String st = CurrentUser.getCurrentPlatformEvent().StartTimeZone;
        // Start Time zone is actually used for every activity within the entire event

        // if StartDateTime is not null Format the Start Date and Time in this format: 9:00AM (or PM)
        if (_eventActivity.StartDateTime != null) {
            // As a worked case, start 9:00, end 10:30 and location "Hall A" give "Hall A | 9:00AM
            // - 10:30AM". With no times the result is "Hall A", and with neither times nor
            // location it is "".
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mma");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + st));
            subStr = dateFormat.format(_eventActivity.StartDateTime);
            if(_eventActivity.EndDateTime != null) {
                // The separator is added only when an end time follows. A start alone gives
                // "9:00AM", and an end alone gives "10:30AM".
                subStr = subStr + " - ";
            }
        }

        // if EndDateTime is not null Format the End Date and Time in this format: 8:00AM (or PM)
        if(_eventActivity.EndDateTime != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mma");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + st));
            subStr = subStr + dateFormat.format(_eventActivity.EndDateTime);
        }

        // A null Location and a Location with an empty Name both leave the prefix out.
        String locStr = _eventActivity.Location == null ? "" : _eventActivity.Location.Name;

        if (!TextUtils.isEmpty(locStr)) {
            if (!TextUtils.isEmpty(subStr))
                subStr = locStr + " | " + subStr;
            else
                subStr = locStr;
        }
        return subStr;
    }

    int getSortOrder() { return _eventActivity == null ? 0 : _eventActivity.SortOrder; }

    public String getDescription() { return _eventActivity == null ? null : _eventActivity.Description; }

    Date getStartDateTime() { return _eventActivity.StartDateTime; }

    @Bindable
    public boolean getIsInMyEvents() { return _isInMyEvents; }

    void toggleSelection() {
        String logEventName = "";
        _isInMyEvents = !_isInMyEvents;
        notifyPropertyChanged(BR.isInMyEvents);
        // The stored keys are copied into a new HashSet so they can be edited before saving.
        // Adding an ID already present, or removing one that is absent, leaves the set unchanged.
        Set<String> myEventActivityIds = new HashSet<String>(EventActivityRepository.getMyEventActivityKeys());
        if (_isInMyEvents) {
            myEventActivityIds.add(_eventActivity.EventActivityId);
            logEventName = "AddToMyEvents";
        }
        else {
            myEventActivityIds.remove(_eventActivity.EventActivityId);
            logEventName = "RemoveFromMyEvents";
        }

        // The whole edited set is written back, not just the one changed key.
        EventActivityRepository.persistMyEventActivityKeys(myEventActivityIds);


        // The log records the activity ID under the event name chosen above, either AddToMyEvents
        // or RemoveFromMyEvents.
        HashMap<String, String> logEventValues = new HashMap<String, String>();
        logEventValues.put("EventActivityId", _eventActivity.EventActivityId);
        PelvaliaApplication.logAppEvent(logEventName, logEventValues);
    }
}
