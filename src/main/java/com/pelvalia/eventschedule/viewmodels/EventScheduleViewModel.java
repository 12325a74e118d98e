/*
 * Drives a data-bound event schedule screen. It requests the schedule and all activities, waits
 * for both to arrive over EventBus on the main thread, groups the activities into days in the
 * platform event's time zone, and shows one selected day. The displayed list is rebuilt from
 * _eventActivities whenever the day, the all-versus-mine filter or a time entry changes. It is
 * filtered by the user's saved activity keys and sorted by start time, then by title. A list of
 * time entries led by "ALL" is rebuilt alongside it, and the host must forward onResume, onPause,
 * onSaveIntanceState and onDestroy so bus registration and restored state stay consistent.
 */
package com.pelvalia.eventschedule.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvalia.eventschedule.BR;
import com.pelvalia.eventschedule.models.EventActivity;
import com.pelvalia.eventschedule.models.EventActivityList;
import com.pelvalia.eventschedule.models.EventActivityListItem;
import com.pelvalia.eventschedule.models.EventSchedule;
import com.pelvalia.eventschedule.models.TimeObject;
import com.pelvalia.eventschedule.repositories.EventActivityRepository;
import com.pelvalia.eventschedule.repositories.EventScheduleRepository;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventScheduleViewModel shows a list of activities and allows the user to
 * filter between all activities and the user's own activities.
 */
public class EventScheduleViewModel extends BaseObservable
{
    /**
     * Bundle keys for the filter and for the selected day's string; both are read back in the
     * constructor when state is restored.
     */
    private static final String INSTANCE_STATE_MY_EVENTS_ONLY = "event-schedule-view-model-my-events-only";
    private static final String INSTANCE_STATE_SELECTED_DATE = "event-schedule_view_model_selected_date";

    /**
     * Receives the whole displayed list and a position in it, so the receiver sees the same
     * filtered order that is on screen.
     */
    public interface OnEventActivitySelectedListener
    {
        void onEventActivitySelected(String eventScheduleId, ObservableArrayList<EventActivityViewModel> eventActivityViewModels, int selectedIndex);
    }

    private final String _eventScheduleId;
    /**
     * Observable, so list bindings see each clear and add directly; the same instance is handed to
     * the selection listener.
     */
    private final ObservableArrayList<EventActivityViewModel> _displayedEventActivities = new ObservableArrayList<>();
    private final ArrayList<EventDateViewModel> _eventDates = new ArrayList<>();
    /**
     * Time entries for the selected day: when a day is selected, index 0 is the "ALL" entry and
     * the rest are distinct h:mma strings in start order.
     */
    private final ArrayList<TimeObject> _eventTimes = new ArrayList<>();
    /**
     * Distinct start instants of the activities that passed the day and mine filters, sorted;
     * _eventTimes is built from it.
     */
    private final ArrayList<Date> _eventTimeDateList = new ArrayList<>();
    /**
     * Lets the first refreshModelState call, which onResume makes right after construction, skip
     * work the constructor already started.
     */
    private boolean _firstRefresh = true;

    private boolean _myEventsOnly;
    private OnEventActivitySelectedListener _eventActivitySelectedListener;
    private EventSchedule _eventSchedule;
    private List<EventActivity> _eventActivities;
    private EventDateViewModel _selectedDate;
    private PlatformEvent _platformEvent;
    private int _selectedEventFilterColor;
    private int _deselectedEventFilterColor;
    /**
     * Date string restored from saved state; populateEventDates selects the day whose string
     * equals it once the dates exist.
     */
    private String _initialDate;

    public EventScheduleViewModel(Bundle savedInstance, String eventScheduleId, boolean myEventsOnly)
    {
        // On restore the saved filter wins, and the argument is only the fallback when the key is
        // absent.
        if(savedInstance == null)
        {
            _myEventsOnly = myEventsOnly;
        }
        else
        {
            _myEventsOnly = savedInstance.getBoolean(INSTANCE_STATE_MY_EVENTS_ONLY, myEventsOnly);
            _initialDate = savedInstance.getString(INSTANCE_STATE_SELECTED_DATE);
        }

        _eventScheduleId = eventScheduleId;
        _platformEvent = CurrentUser.getCurrentPlatformEvent();
        // Registration comes before both requests so results posted by the loads can reach
        // onEventScheduleAvailable and onEventActivitiesAvailable.
        EventBus.getDefault().register(this);

        EventScheduleRepository.getEventScheduleAsync(_eventScheduleId);
        EventActivityRepository.getEventActivitiesAsync();
    }

    @Bindable
    public int getSelectedEventFilterColor()
    {
        return _selectedEventFilterColor;
    }

    @Bindable
    public boolean getMyEventsOnly() { return _myEventsOnly; }

    @Bindable
    public boolean getIsMyEventsEnabled()
    {
        // Until a schedule arrives, the My Events option reports itself enabled.
        return _eventSchedule == null || _eventSchedule.IsMyEventsEnabled;
    }

    @Bindable
    public int getMyEventsTextColor()
    {
        return _myEventsOnly ? _selectedEventFilterColor : _deselectedEventFilterColor;
    }

    @Bindable
    public int getEventScheduleTextColor()
    {
        return _myEventsOnly ? _deselectedEventFilterColor : _selectedEventFilterColor;
    }

    /**
     * These template getters return null until onEventScheduleAvailable has stored a schedule, or
     * while it has no ListTemplate, so bindings must accept null.
     */
    @Bindable
    public GraphicElement getBackground()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.Background;
    }

    @Bindable
    public GraphicElement getHeader()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.Header;
    }

    @Bindable
    public ButtonElement getAllActivitiesButtonLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.AllActivitiesButton;
    }

    @Bindable
    public ButtonElement getMyActivitiesButtonLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.MyActivitiesButton;
    }

    @Bindable
    public LabelElement getTitleLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.Title;
    }

    @Bindable
    public LabelElement getSubTitleLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.SubTitle;
    }

    @Bindable
    public EventActivityList getEventActivityListLayout()
    {
        return _eventSchedule == null ? null : _eventSchedule.ListTemplate;
    }

    @Bindable
    public EventActivityListItem getEventActivityListItemLayout()
    {
        return _eventSchedule == null ? null : _eventSchedule.ListItemTemplate;
    }

    @Bindable
    public LabelElement getEventDateLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.DateSelector;
    }

    @Bindable
    public LabelElement getEventTimeLayout()
    {
        return _eventSchedule == null || _eventSchedule.ListTemplate == null ? null : _eventSchedule.ListTemplate.DateSelector;
    }

    @Bindable
    public String getTitle()
    {
        // _platformEvent is read at construction and again in refreshModelState, so title and
        // description follow the current user's event after a resume.
        return _platformEvent.Name;
    }

    @Bindable
    public String getDescription()
    {
        return _platformEvent.Description;
    }

    @Bindable
    public ArrayList<EventDateViewModel> getEventDates()
    {
        return _eventDates;
    }

    @Bindable
    public ArrayList<TimeObject> getEventTimes() { return _eventTimes; }

    @Bindable
    public ObservableArrayList<EventActivityViewModel> getDisplayedEventActivities()
    {
        return _displayedEventActivities;
    }


    /**
     * Both filter handlers pass the wanted state; toggleMyEventsFilter ignores a tap on the filter
     * that is already active and so skips a needless rebuild.
     */
    public void onMyEventsFilterSelected()
    {
        toggleMyEventsFilter(true);
    }

    public void onAllEventsFilterSelected()
    {
        toggleMyEventsFilter(false);
    }

    public void onEventActivitySelected(int index)
    {
        // Nothing is logged when no listener is set; when one is set, the listener runs first and
        // the analytics lookup then reads the same index.
        if(_eventActivitySelectedListener != null)
        {
            _eventActivitySelectedListener.onEventActivitySelected(_eventScheduleId, _displayedEventActivities, index);
            // The index is a position in the filtered and sorted list passed to the listener.
            EventActivityViewModel eventActivity = _displayedEventActivities.get(index);

            HashMap<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("EventActivityId", eventActivity.getEventActivityId());
            PelvaliaApplication.logAppEvent("ViewActivityInSchedule", analyticsParams);
        }
    }

    /**
     * Moves the selection flag from the old day to the day at index in _eventDates, then rebuilds
     * the displayed list and time entries for that day; any chosen time entry is dropped because
     * filterEventActivities builds entries with no selection.
     */
    public void onEventDateSelected(int index)
    {
        if(_selectedDate != null)
        {
            _selectedDate.setIsSelected(false);
        }

        _selectedDate = _eventDates.get(index);
        _selectedDate.setIsSelected(true);

        notifyPropertyChanged(BR.eventTimes);
        filterEventActivities();
    }

    public void setOnEventActivitySelectedListener(OnEventActivitySelectedListener eventActivitySelectedListener)
    {
        _eventActivitySelectedListener = eventActivitySelectedListener;
    }

    // Both loads post from their own threads and each rebuilds the shared lists, so both are
    // handled on the main thread, one after the other.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScheduleAvailable(EventSchedule eventSchedule)
    {
        // Filter colors are reset to the defaults below on each arrival and then take whatever
        // values the template's buttons supply.
        _eventSchedule = eventSchedule;

        notifyPropertyChanged(BR.background);
        notifyPropertyChanged(BR.header);
        notifyPropertyChanged(BR.allActivitiesButtonLayout);
        notifyPropertyChanged(BR.myActivitiesButtonLayout);
        notifyPropertyChanged(BR.titleLayout);
        notifyPropertyChanged(BR.subTitleLayout);

        _selectedEventFilterColor = Color.parseColor("#B50024");
        _deselectedEventFilterColor = Color.BLACK;
        // AllActivitiesButton is applied first, so where both buttons set a color, the
        // MyActivitiesButton value is the one kept.
        if(_eventSchedule.ListTemplate != null)
        {
            setFilterButtonColors(_eventSchedule.ListTemplate.AllActivitiesButton);
            setFilterButtonColors(_eventSchedule.ListTemplate.MyActivitiesButton);
        }

        notifyPropertyChanged(BR.selectedEventFilterColor);
        notifyPropertyChanged(BR.eventScheduleTextColor);
        notifyPropertyChanged(BR.myEventsTextColor);
        notifyPropertyChanged(BR.eventActivityListLayout);
        notifyPropertyChanged(BR.eventActivityListItemLayout);
        notifyPropertyChanged(BR.isMyEventsEnabled);
        notifyPropertyChanged(BR.eventTimes);
        notifyPropertyChanged(BR.eventDateLayout);
        notifyPropertyChanged(BR.eventTimeLayout);

        // Only clears the dates until the activities have also arrived; whichever load lands
        // second builds the dates.
        populateEventDates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivitiesAvailable(List<EventActivity> eventActivities)
    {
        // Generic types are erased at runtime, so any posted List reaches this subscriber whatever
        // its elements are; a list holding any non-EventActivity element is ignored, while an
        // empty list is accepted.
        for(int i = 0; i < eventActivities.size(); i++)
        {
            if(!(eventActivities.get(i) instanceof EventActivity))
            {
                return;
            }
        }

        _eventActivities = eventActivities;
        populateEventDates();
    }

    public void refreshModelState()
    {
        // The constructor has just requested fresh data, so the first call returns without
        // refiltering.
        if(_firstRefresh)
        {
            _firstRefresh = false;
            return;
        }

        _platformEvent = CurrentUser.getCurrentPlatformEvent();
        notifyPropertyChanged(BR.title);
        notifyPropertyChanged(BR.description);
        // Refiltering reads the user's saved activity keys again, so a change made while the
        // screen was hidden is shown.
        filterEventActivities();
    }

    public void onSaveIntanceState(Bundle savedInstance)
    {
        // Only the day's string is saved, not its index, so the restored selection is found by
        // value even if the set of dates differs.
        savedInstance.putBoolean(INSTANCE_STATE_MY_EVENTS_ONLY, _myEventsOnly);

        if(_selectedDate != null)
        {
            savedInstance.putString(INSTANCE_STATE_SELECTED_DATE, _selectedDate.getEventDate());
        }
    }

    public void onPause()
    {
        // Posts made while paused are not delivered; onResume asks again for any load that is
        // still null.
        EventBus.getDefault().unregister(this);
    }

    public void onResume()
    {
        // EventBus throws when an already registered subscriber registers again; the first
        // onResume follows the constructor's registration. What was posted while paused was
        // missed, so a load that has not arrived yet is asked for again.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);

            if(_eventSchedule == null)
            {
                EventScheduleRepository.getEventScheduleAsync(_eventScheduleId);
            }

            if(_eventActivities == null)
            {
                EventActivityRepository.getEventActivitiesAsync();
            }
        }

        refreshModelState();
    }

    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        _eventActivitySelectedListener = null;
    }

    /**
     * Overrides a color only when the button supplies a non-empty value; Color.parseColor throws
     * IllegalArgumentException for a string it cannot read, and that propagates out of
     * onEventScheduleAvailable.
     */
    private void setFilterButtonColors(ButtonElement buttonElement)
    {
        if(buttonElement == null)
        {
            return;
        }

        if(!TextUtils.isEmpty(buttonElement.HighlightColor))
        {
            _selectedEventFilterColor = Color.parseColor(buttonElement.HighlightColor);
        }

        if(buttonElement.Title != null && buttonElement.Title.Font != null && !TextUtils.isEmpty(buttonElement.Title.Font.Color))
        {
            _deselectedEventFilterColor = Color.parseColor(buttonElement.Title.Font.Color);
        }
    }

    private void toggleMyEventsFilter(boolean isMyEventsSelected)
    {
        if(isMyEventsSelected == _myEventsOnly)
        {
            return;
        }

        _myEventsOnly = isMyEventsSelected;

        notifyPropertyChanged(BR.myEventsOnly);
        notifyPropertyChanged(BR.myEventsTextColor);
        notifyPropertyChanged(BR.eventScheduleTextColor);

        filterEventActivities();
    }

    /**
     * Rebuilds the day list from every activity; because it clears first, the day list stays empty
     * while either load is missing.
     */
    private void populateEventDates()
    {
        _eventDates.clear();

        if(_eventSchedule == null || _eventActivities == null)
        {
            return;
        }

        ArrayList<Date> eventDates = new ArrayList<>();
        for(EventActivity eventActivity : _eventActivities)
        {
            Date activityDate = removeTime(eventActivity.StartDateTime);
            // Each activity copies the schedule's My Events flag here, before any
            // EventActivityViewModel is built from it.
            eventActivity.IsMyEventsEnabled = _eventSchedule.IsMyEventsEnabled;

            // removeTime gives the same midnight instant for activities on one local day, so
            // Date.equals collapses them; activities at 09:00 and 14:00 on one day add a single
            // entry.
            if(!eventDates.contains(activityDate))
            {
                eventDates.add(activityDate);
            }
        }
        Collections.sort(eventDates);

        for(Date eventDate : eventDates)
        {
            EventDateViewModel eventDateViewModel = new EventDateViewModel(eventDate, _eventSchedule.ListTemplate);
            _eventDates.add(eventDateViewModel);
            // The first date is selected when nothing is selected yet; a later date whose string
            // equals _initialDate then takes the selection, so a restored day wins over the first
            // one.
            if(_selectedDate == null || eventDateViewModel.getEventDate().equals(_initialDate))
            {
                if(_selectedDate != null)
                {
                    _selectedDate.setIsSelected(false);
                }

                _selectedDate = eventDateViewModel;
                _selectedDate.setIsSelected(true);
            }
        }

        notifyPropertyChanged(BR.eventDates);
        filterEventActivities();
    }


    /**
     * Formats the instant as a year-month-day string in the zone "GMT" plus StartTimeZone, then
     * parses it back, giving that day's midnight in the event's zone; with an offset of +02:00,
     * 23:30 UTC becomes 01:30 and groups under the next day. An offset that TimeZone cannot read
     * falls back to GMT, and a parse failure returns null.
     */
    private Date removeTime(Date date)
    {   //Removes time based on platform event zone to ensure grouping is accurate.
        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        String zoneOffset = platformEvent.StartTimeZone;

        SimpleDateFormat ft = new SimpleDateFormat("yyyy MM dd");
        ft.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset ));
        String eventDate = ft.format(date);

        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ft.parse(eventDate));
            return calendar.getTime();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the displayed activities and time entries for the selected day and filter, leaving
     * all three lists empty when no day is selected; it reads _eventActivities without a null
     * check because _selectedDate is set only after the activities exist.
     */
    private void filterEventActivities()
    {
        _displayedEventActivities.clear();
        _eventTimes.clear();
        _eventTimeDateList.clear();

        if(_selectedDate == null)
        {
            return;
        }

        Set<String> myEventActivityKeys = EventActivityRepository.getMyEventActivityKeys();

        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        String zoneOffset = platformEvent.StartTimeZone;

        for(EventActivity eventActivity : _eventActivities)
        {
            if(_selectedDate.matchesDatePartOf(eventActivity.StartDateTime))
            {
                boolean isMyEvent = myEventActivityKeys.contains(eventActivity.EventActivityId);

                // With the mine filter off, every activity of the day passes; with it on, only
                // activities whose id is among the saved keys pass.
                if(!_myEventsOnly || isMyEvent)
                {
                    _displayedEventActivities.add(new EventActivityViewModel(eventActivity, isMyEvent));

                    if(!_eventTimeDateList.contains(eventActivity.StartDateTime))
                        _eventTimeDateList.add(eventActivity.StartDateTime);
                }
            }
        }


        Collections.sort(_eventTimeDateList);

        TimeObject allTime = new TimeObject();
        allTime.timeString = "ALL";
        // The date of ALL is just the current time; the entry is recognised by its string, not by
        // its date.
        allTime.date = new Date();
        _eventTimes.add(allTime);


        for(Date myDate : _eventTimeDateList)
        {
            // Times are formatted in the event's zone, the same zone removeTime uses for grouping
            // days.
            SimpleDateFormat ft = new SimpleDateFormat("h:mma");
            ft.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset ));
            String eventTime = ft.format(myDate);

            TimeObject time = new TimeObject();
            time.timeString = eventTime;
            time.date = myDate;

            // Entries are deduplicated by formatted string, so distinct instants in one minute,
            // such as 9:00:00 and 9:00:30, share one 9:00AM entry.
            boolean timePresent = false;
            for(TimeObject timeObject : _eventTimes)
            {
                if(timeObject.timeString.equalsIgnoreCase(time.timeString))
                {
                    timePresent = true;
                }
            }

            if(!timePresent)
            {
                _eventTimes.add(time);
            }
        }

        // Activities with the same start time fall back to title order, so the on-screen order is
        // fixed.
        Collections.sort(_displayedEventActivities, new Comparator<EventActivityViewModel>()
        {
            public int compare(EventActivityViewModel eventActivityViewModel1,
                               EventActivityViewModel eventActivityViewModel2)
            {
                if(eventActivityViewModel1.getStartDateTime().equals(eventActivityViewModel2.getStartDateTime()))
                {
                    return eventActivityViewModel1.getTitle().compareTo(eventActivityViewModel2.getTitle());
                }

                return eventActivityViewModel1.getStartDateTime().compareTo(eventActivityViewModel2.getStartDateTime());
            }
        });

        notifyPropertyChanged(BR.displayedEventActivities);
        notifyPropertyChanged(BR.eventTimes);
    }
    /**
     * Applies a tap on the time entry at position, which must index the current _eventTimes and is
     * read before the lists are cleared. With entries ALL, 9:00AM and 10:30AM, tapping 9:00AM
     * shows only the 9:00AM activities and marks that entry; tapping it again while it is selected
     * shows the whole day and clears the mark.
     */
    public void filterEventsByTime(int position)
    {
        TimeObject selectedTimeObject = _eventTimes.get(position);

        _displayedEventActivities.clear();
        _eventTimes.clear();
        _eventTimeDateList.clear();

        if(_selectedDate == null)
        {
            return;
        }

        Set<String> myEventActivityKeys = EventActivityRepository.getMyEventActivityKeys();

        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        String zoneOffset = platformEvent.StartTimeZone;

        for(EventActivity eventActivity : _eventActivities)
        {
            if(_selectedDate.matchesDatePartOf(eventActivity.StartDateTime))
            {
                boolean isMyEvent = myEventActivityKeys.contains(eventActivity.EventActivityId);

                if(!_myEventsOnly || isMyEvent)
                {
                    SimpleDateFormat ft = new SimpleDateFormat("h:mma");
                    ft.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset ));
                    String eventTime = ft.format(eventActivity.StartDateTime);

                    // ALL matches in any letter case; a tapped entry that was already selected
                    // lets every activity of the day through.
                    if(eventTime.equalsIgnoreCase(selectedTimeObject.timeString) || selectedTimeObject.timeString.equalsIgnoreCase("all"))
                    {
                        _displayedEventActivities.add(new EventActivityViewModel(eventActivity, isMyEvent));
                    }
                    else if (selectedTimeObject.selected)
                    {
                        _displayedEventActivities.add(new EventActivityViewModel(eventActivity, isMyEvent));

                    }


                    // Times are gathered from every activity that passed the day and mine filters,
                    // not only the shown ones, so the time list keeps all its entries while one
                    // time is chosen.
                    if(!_eventTimeDateList.contains(eventActivity.StartDateTime))
                        _eventTimeDateList.add(eventActivity.StartDateTime);
                }
            }
        }


        Collections.sort(_eventTimeDateList);

        TimeObject allTime = new TimeObject();
        allTime.timeString = "ALL";
        allTime.date = new Date();

        // ALL is marked whenever it is the tapped entry, even when it is tapped again.
        if(position == 0)
        {
            allTime.selected = true;
        }
        else
        {
            allTime.selected = false;
        }
        _eventTimes.add(allTime);

        // i counts the sorted start times from 1, after ALL; the entry built when i equals the
        // tapped position gets the flipped selection.
        int i = 1;

        for(Date myDate : _eventTimeDateList)
        {
            SimpleDateFormat ft = new SimpleDateFormat("h:mma");
            ft.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset ));
            String eventTime = ft.format(myDate);

            TimeObject time = new TimeObject();
            time.timeString = eventTime;
            time.date = myDate;

            if(position == i)
            {
                if(!selectedTimeObject.selected)
                {
                    time.selected = true;
                }
                else
                {
                    time.selected = false;
                }
            }
            else
            {
                time.selected = false;
            }


            boolean timePresent = false;
            for(TimeObject timeObject : _eventTimes)
            {
                if(timeObject.timeString.equalsIgnoreCase(time.timeString))
                {
                    timePresent = true;
                }
            }

            if(!timePresent)
            {
                _eventTimes.add(time);
            }

            i++;
        }

        Collections.sort(_displayedEventActivities, new Comparator<EventActivityViewModel>()
        {
            public int compare(EventActivityViewModel eventActivityViewModel1,
                               EventActivityViewModel eventActivityViewModel2)
            {
                if(eventActivityViewModel1.getStartDateTime().equals(eventActivityViewModel2.getStartDateTime()))
                {
                    return eventActivityViewModel1.getTitle().compareTo(eventActivityViewModel2.getTitle());
                }

                return eventActivityViewModel1.getStartDateTime().compareTo(eventActivityViewModel2.getStartDateTime());
            }
        });

        notifyPropertyChanged(BR.displayedEventActivities);
        notifyPropertyChanged(BR.eventTimes);
    }
}
