/*
 * Shows one activity at a time from a list of activity view models, with previous and next
 * navigation by index and an add-or-drop button. Its layout comes from a detail template that is
 * requested when the view model is built. The constructor registers on the default EventBus and
 * then asks for the schedule. onEventScheduleAvailable stores the template, notifies each
 * template-backed property and unregisters, so every layout getter returns null until that point.
 * The host must call onPause, onResume and onDestroy to manage the registration.
 */
package com.pelvalia.eventschedule.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

import com.pelvalia.eventschedule.BR;
import com.pelvalia.eventschedule.models.EventActivityDetail;
import com.pelvalia.eventschedule.models.EventSchedule;
import com.pelvalia.eventschedule.repositories.EventScheduleRepository;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventActivityDetailViewModel extends BaseObservable {
    private EventActivityDetail _template;
    private ObservableArrayList<EventActivityViewModel> _eventActivities = new ObservableArrayList<>();
    /**
     * Position in _eventActivities. The navigation methods keep it between 0 and size - 1. The
     * value passed to the constructor is stored as given.
     */
    private int _currentEventActivityIndex;
    private final String _scheduleId;

    public EventActivityDetailViewModel(String scheduleId, ObservableArrayList<EventActivityViewModel> eventActivities, int currentEventActivityIndex) {
        _scheduleId = scheduleId;
        // The list is stored by reference, so a toggle made here changes the same item view models
        // that the caller holds.
        _eventActivities = eventActivities;
        _currentEventActivityIndex = currentEventActivityIndex;
        // Registration comes before the request, so this subscriber is already on the bus when a
        // schedule event is posted.
        EventBus.getDefault().register(this);
        EventScheduleRepository.getEventScheduleAsync(scheduleId);
    }

    @Bindable
    public EventActivityViewModel getCurrentEventActivity() {
        // An empty list gives null instead of an index error, so the bindings can render nothing.
        if (_eventActivities.size() == 0)
            return null;
        else
            return _eventActivities.get(_currentEventActivityIndex);
    }

    @Bindable
    public GraphicElement getBackground() { return _template == null ? null : _template.Background; }

    @Bindable
    public GraphicElement getHeader() { return _template == null ? null : _template.Header; }

    @Bindable
    public LabelElement getTitleLayout() { return _template == null ? null : _template.Title; }

    @Bindable
    public LabelElement getSubTitleLayout() { return _template == null ? null : _template.SubTitle; }

    @Bindable
    public LabelElement getBodyTextLayout() { return _template == null ? null : _template.BodyText; }

    @Bindable
    public ButtonElement getPreviousButtonLayout() { return _template == null ? null : _template.PreviousButton; }

    @Bindable
    public ButtonElement getNextButtonLayout() { return _template == null ? null : _template.NextButton; }

    @Bindable
    public ButtonElement getAddRemoveButtonLayout() {
        // Returns null until the template arrives, and also when there is no activity to act on.
        if (_template == null || _eventActivities.size() == 0)
            return null;

        // If the current activity is already in My Events, the drop button is shown. Otherwise the
        // add button is shown.
        if (_eventActivities.get(_currentEventActivityIndex).getIsInMyEvents())
            return _template.DropFromScheduleButton;
        else
            return _template.AddToScheduleButton;
    }

    public void toggleSelection() {
        if (_eventActivities.size() == 0)
            return;

        _eventActivities.get(_currentEventActivityIndex).toggleSelection();

        // Only the button choice changes here. The item's own isInMyEvents notification is raised
        // inside its toggleSelection.
        notifyPropertyChanged(BR.addRemoveButtonLayout);
    }

    @Subscribe
    public void onEventScheduleAvailable(EventSchedule schedule) {
        // @updatebindable
        _template = schedule.DetailTemplate;

        // Every template-backed property is re-notified so the bindings read the new template.
        // currentEventActivity is not notified because it does not depend on the template.
        notifyPropertyChanged(BR.background);
        notifyPropertyChanged(BR.header);
        notifyPropertyChanged(BR.titleLayout);
        notifyPropertyChanged(BR.subTitleLayout);
        notifyPropertyChanged(BR.bodyTextLayout);
        notifyPropertyChanged(BR.previousButtonLayout);
        notifyPropertyChanged(BR.nextButtonLayout);
        notifyPropertyChanged(BR.addRemoveButtonLayout);

        // The schedule has been received; no need to keep listening for it.
        EventBus.getDefault().unregister(this);
    }

    public void showNextEventActivity() {
        // With 3 items, index 2 is the last one, so 2 < 2 fails and the call does nothing.
        if (_currentEventActivityIndex < _eventActivities.size() - 1) {
            _currentEventActivityIndex++;

            // @updatebindable
            notifyPropertyChanged(BR.currentEventActivity);
            // The button is notified again because the newly shown item may have a different My
            // Events state.
            notifyPropertyChanged(BR.addRemoveButtonLayout);
        }
    }

    public void showPreviousEventActivity() {
        // At index 0 the call does nothing, because there is no earlier item.
        if (_currentEventActivityIndex > 0) {
            _currentEventActivityIndex--;

            // @updatebindable
            notifyPropertyChanged(BR.currentEventActivity);
            notifyPropertyChanged(BR.addRemoveButtonLayout);
        }
    }

    /**
     * While paused, a posted schedule is not delivered. onResume asks for it again if the template
     * is still missing.
     */
    public void onPause() { EventBus.getDefault().unregister(this); }

    /**
     * EventBus throws if a subscriber registers twice, hence the check. This registers again even
     * after the schedule handler unregistered, and asks again for a schedule missed while paused.
     */
    public void onResume() {
        if  (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            if (_template == null)
                EventScheduleRepository.getEventScheduleAsync(_scheduleId);
        }
    }

    /**
     * Ends the subscription when the screen goes away, so the bus no longer calls into this
     * instance.
     */
    public void onDestroy() { EventBus.getDefault().unregister(this); }
}
