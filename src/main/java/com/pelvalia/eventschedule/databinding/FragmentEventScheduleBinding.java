/*
 * Binds the event schedule screen's views to an EventScheduleViewModel and sends taps on its
 * filter buttons and list back to that model. The constructor picks out twelve tagged views,
 * creates three listener objects and calls invalidateAll. After that, setEventSchedule and change
 * notices from the model or its displayed activities list OR bits into mDirtyFlags.
 * executeBindings later takes those bits and refreshes only the views whose masks they hit. Bit
 * 0x80000 is in every mask, and 0x2 (the whole model) is in every mask except the one that
 * attaches listeners. Taps reach whichever model is set at that moment through
 * _internalCallbackOnClick and _internalCallbackOnItemSelect.
 */
package com.pelvalia.eventschedule.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The class implements both callback listener interfaces so that the listener objects built in the
 * constructor can call back into it with their numeric id; that id is how the tap handlers tell
 * the sources apart.
 */
public class FragmentEventScheduleBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnItemSelectListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both tables stay null, so mapBindings gathers only the twelve tagged views and has no
     * included layouts to wire up.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ListView eventListView;
    @NonNull
    public final android.view.View eventScheduleButtonUnderline;
    @NonNull
    public final android.support.v7.widget.RecyclerView eventScheduleDateBar;
    @NonNull
    public final android.widget.LinearLayout eventScheduleFilterButtonBar;
    @NonNull
    public final android.support.v7.widget.RecyclerView eventScheduleTimeBar;
    @NonNull
    public final android.widget.TextView eventScheduleTitle;
    /**
     * mboundView2 is the button whose click runs onAllEventsFilterSelected; its text colour comes
     * from eventScheduleTextColor and its styling from allActivitiesButtonLayout.
     */
    @NonNull
    private final android.widget.Button mboundView2;
    /**
     * mboundView4 is the button whose click runs onMyEventsFilterSelected; its colour comes from
     * myEventsTextColor and its styling from myActivitiesButtonLayout.
     */
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    public final android.view.View myEventsButtonUnderline;
    /**
     * mboundView6 shows the model's header graphic, and mboundView8 shows the description text
     * styled by subTitleLayout.
     */
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    @Nullable
    private com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel mEventSchedule;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final com.pelvalia.eventschedule.viewmodels.PelvaliaBindingAdapters.OnItemSelectListener mCallback9;
    /**
     * The listener fields are built once in the constructor and attached only during a full
     * refresh. They read mEventSchedule when an event fires, so swapping the model needs no new
     * listeners.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public FragmentEventScheduleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed field slots: slot 0 holds the displayed activities list
        // and slot 1 holds the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // The 12 is the view count. Each view's tag number becomes its index in the returned
        // array, so index 0 is the root layout and index 11 is the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.eventListView = (android.widget.ListView) bindings[11];
        // Each view's tag is cleared once it has been mapped, so the layout tags used for lookup
        // do not remain on the views.
        this.eventListView.setTag(null);
        this.eventScheduleButtonUnderline = (android.view.View) bindings[3];
        this.eventScheduleButtonUnderline.setTag(null);
        this.eventScheduleDateBar = (android.support.v7.widget.RecyclerView) bindings[9];
        this.eventScheduleDateBar.setTag(null);
        this.eventScheduleFilterButtonBar = (android.widget.LinearLayout) bindings[1];
        this.eventScheduleFilterButtonBar.setTag(null);
        this.eventScheduleTimeBar = (android.support.v7.widget.RecyclerView) bindings[10];
        this.eventScheduleTimeBar.setTag(null);
        this.eventScheduleTitle = (android.widget.TextView) bindings[7];
        this.eventScheduleTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.myEventsButtonUnderline = (android.view.View) bindings[5];
        this.myEventsButtonUnderline.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnItemSelectListener(this, 3);
        // The ids 1, 2 and 3 given here come back as sourceId in the callbacks: 1 is the
        // all-events button, 2 is the my-events button and 3 is the list's item selection.
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // mDirtyFlags starts at -1, but this call resets it to the single full-refresh bit, so the
        // first pass binds every view and attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x80000 (bit 19) is in every mask that
                // executeBindings tests, so any pending bits it overwrites are already covered.
                mDirtyFlags = 0x80000L;
        }
        // This only schedules executeBindings to run later. Several setters called in a row
        // therefore share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including the full-refresh bit left by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 30 belongs to this layout. For any other id the method returns false so
        // the caller knows the variable was not taken. A value of the wrong type for id 30 fails
        // at the cast.
        if (30 == variableId) {
            setEventSchedule((com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventSchedule(@Nullable com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel EventSchedule) {
        // This moves the property observer in slot 1 to the new model, so later change notices
        // from the model arrive through onFieldChange case 1.
        updateRegistration(1, EventSchedule);
        this.mEventSchedule = EventSchedule;
        synchronized(this) {
            // Bit 0x2 is in every view mask, so a new model, or null, re-reads every property on
            // the next pass.
            mDirtyFlags |= 0x2L;
        }
        // This tells anyone observing this binding that its variable 30 changed, before the views
        // themselves are refreshed.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel getEventSchedule() {
        return mEventSchedule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the notice came from. Anything outside slots 0 and 1 returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeEventScheduleDisplayedEventActivities((android.databinding.ObservableArrayList<com.pelvalia.eventschedule.viewmodels.EventActivityViewModel>) object, fieldId);
            case 1 :
                return onChangeEventSchedule((com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventScheduleDisplayedEventActivities(android.databinding.ObservableArrayList<com.pelvalia.eventschedule.viewmodels.EventActivityViewModel> EventScheduleDisplayedEventActivities, int fieldId) {
        // A change to the list's contents sets 0x1. Only the list mask 0xc0003 contains that bit,
        // so only the ListView is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // maps the changed property id of the view model to its dirty flag
    private boolean onChangeEventSchedule(com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel EventSchedule, int fieldId) {
        // fieldId 0 means the model reported a change to all its properties. The code handles it
        // like a new model by setting 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    // Worked example: fieldId 8 sets 0x4. Only mask 0x80006 contains it, so the
                    // next pass re-reads just the background and rebinds the root layout.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    // fieldId 51 sets 0x200. That bit hits only mask 0x80202, which re-reads
                    // myActivitiesButtonLayout and restyles mboundView4.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    // fieldId 21 shares bit 0x1 with list content changes, so it also re-reads the
                    // list and rebinds the ListView.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    // Bit 0x40000 appears only in the list mask 0xc0003, so fieldId 24 also
                    // rebinds the ListView with the current items and item layout.
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // Unknown property ids return false and leave the dirty bits unchanged.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // These defaults are what the views get when the model is null, because every read below
        // is skipped. For example, isMyEventsEnabled stays false, so the filter bar is hidden.
        int eventScheduleSelectedEventFilterColor = 0;
        java.util.ArrayList eventScheduleEventTimes = null;
        float eventSchedulePrivateEventsButtonSelected = 0;
        // The model is copied once so that every read in this pass uses the same instance, even if
        // setEventSchedule runs while the pass is underway.
        com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel eventSchedule = mEventSchedule;
        boolean eventScheduleIsMyEventsEnabled = false;
        android.databinding.ObservableArrayList<com.pelvalia.eventschedule.viewmodels.EventActivityViewModel> eventScheduleDisplayedEventActivities = null;
        java.util.ArrayList eventScheduleEventDates = null;
        int eventScheduleMyEventsTextColor = 0;
        java.lang.String eventScheduleTitle = null;
        boolean eventScheduleMyEventsOnly = false;
        com.pelvalia.mobilecore.models.elements.LabelElement eventScheduleTitleLayout = null;
        int eventScheduleEventScheduleTextColor = 0;
        int eventScheduleIsMyEventsEnabledViewVISIBLEViewGONE = 0;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventScheduleBackground = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement eventScheduleMyActivitiesButtonLayout = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement eventScheduleAllActivitiesButtonLayout = null;
        java.lang.String eventScheduleDescription = null;
        com.pelvalia.mobilecore.models.elements.LabelElement eventScheduleEventDateLayout = null;
        com.pelvalia.mobilecore.models.elements.LabelElement eventScheduleSubTitleLayout = null;
        float eventScheduleAllPublicEventsButtonSelected = 0;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventScheduleHeader = null;
        com.pelvalia.eventschedule.models.EventActivityListItem eventScheduleEventActivityListItemLayout = null;

        synchronized(this) {
            // The bits are taken and cleared under the lock. A notice that arrives during binding
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }


        // 0xfffff covers bits 0 to 19, which is every bit that the change handlers and
        // invalidateAll can set.
        if (((dirtyFlags & 0xfffffL) != 0)) {
                if (((dirtyFlags & 0xc0003L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.eventActivityListItemLayout
                            eventScheduleEventActivityListItemLayout = eventSchedule.getEventActivityListItemLayout();
                            // read eventSchedule.displayedEventActivities
                            eventScheduleDisplayedEventActivities = eventSchedule.getDisplayedEventActivities();
                        }
                        // This re-points the slot 0 observer at whichever list was just read, null
                        // included. Replacing the list on the model then moves the subscription to
                        // the new list.
                        updateRegistration(0, eventScheduleDisplayedEventActivities);
                }
                // Worked example: with myEventsOnly true, the my-events underline gets alpha 1.0
                // and the all-events underline gets 0.0; with false, the values swap. The two
                // underlines act as one selection marker.
                if (((dirtyFlags & 0x80042L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.myEventsOnly
                            eventScheduleMyEventsOnly = eventSchedule.getMyEventsOnly();
                        }
                    if((dirtyFlags & 0x80042L) != 0) {
                        if(eventScheduleMyEventsOnly) {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x2000000L;
                        } else {
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x1000000L;
                        }
                    }


                        // read eventSchedule.myEventsOnly ? 1.0f : 0.0f
                        eventSchedulePrivateEventsButtonSelected = ((eventScheduleMyEventsOnly) ? (1.0f) : (0.0f));
                        // read eventSchedule.myEventsOnly ? 0.0f : 1.0f
                        eventScheduleAllPublicEventsButtonSelected = ((eventScheduleMyEventsOnly) ? (0.0f) : (1.0f));
                }
                if (((dirtyFlags & 0x80022L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.allActivitiesButtonLayout
                            eventScheduleAllActivitiesButtonLayout = eventSchedule.getAllActivitiesButtonLayout();
                        }
                }
                if (((dirtyFlags & 0x82002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.description
                            eventScheduleDescription = eventSchedule.getDescription();
                        }
                }
                if (((dirtyFlags & 0x80202L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.myActivitiesButtonLayout
                            eventScheduleMyActivitiesButtonLayout = eventSchedule.getMyActivitiesButtonLayout();
                        }
                }
                if (((dirtyFlags & 0x90002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.eventDateLayout
                            eventScheduleEventDateLayout = eventSchedule.getEventDateLayout();
                        }
                }
                // The boolean turns into View.VISIBLE or View.GONE for the filter button bar. GONE
                // also takes the bar out of the layout.
                if (((dirtyFlags & 0x8000aL) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.isMyEventsEnabled
                            eventScheduleIsMyEventsEnabled = eventSchedule.getIsMyEventsEnabled();
                        }
                    if((dirtyFlags & 0x8000aL) != 0) {
                        if(eventScheduleIsMyEventsEnabled) {
                                dirtyFlags |= 0x800000L;
                        } else {
                                dirtyFlags |= 0x400000L;
                        }
                    }


                        // read eventSchedule.isMyEventsEnabled ? View.VISIBLE : View.GONE
                        eventScheduleIsMyEventsEnabledViewVISIBLEViewGONE = ((eventScheduleIsMyEventsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if (((dirtyFlags & 0x80082L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.selectedEventFilterColor
                            eventScheduleSelectedEventFilterColor = eventSchedule.getSelectedEventFilterColor();
                        }
                }
                if (((dirtyFlags & 0x80006L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.background
                            eventScheduleBackground = eventSchedule.getBackground();
                        }
                }
                if (((dirtyFlags & 0x80402L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.header
                            eventScheduleHeader = eventSchedule.getHeader();
                        }
                }
                if (((dirtyFlags & 0x80802L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.title
                            eventScheduleTitle = eventSchedule.getTitle();
                        }
                }
                if (((dirtyFlags & 0x81002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.titleLayout
                            eventScheduleTitleLayout = eventSchedule.getTitleLayout();
                        }
                }
                if (((dirtyFlags & 0xa0002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.eventTimes
                            eventScheduleEventTimes = eventSchedule.getEventTimes();
                        }
                }
                if (((dirtyFlags & 0x88002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.eventDates
                            eventScheduleEventDates = eventSchedule.getEventDates();
                        }
                }
                if (((dirtyFlags & 0x80102L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.myEventsTextColor
                            eventScheduleMyEventsTextColor = eventSchedule.getMyEventsTextColor();
                        }
                }
                if (((dirtyFlags & 0x84002L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.subTitleLayout
                            eventScheduleSubTitleLayout = eventSchedule.getSubTitleLayout();
                        }
                }
                if (((dirtyFlags & 0x80012L) != 0)) {
                        if (eventSchedule != null) {
                            // read eventSchedule.eventScheduleTextColor
                            eventScheduleEventScheduleTextColor = eventSchedule.getEventScheduleTextColor();
                        }
                }
        }
        // Listeners are attached only when the full-refresh bit is set, which means once per
        // invalidateAll and not on each model change.
        if ((dirtyFlags & 0x80000L) != 0) {

            com.pelvalia.eventschedule.viewmodels.PelvaliaBindingAdapters.setOnItemClickListener(this.eventListView, mCallback9);
            this.mboundView2.setOnClickListener(mCallback7);
            this.mboundView4.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0xc0003L) != 0) {

            // Both the list and the item layout come from the same model read, so both can be null
            // when no model is set.
            com.pelvalia.eventschedule.ui.EventScheduleFragment.bindEventActivities(this.eventListView, eventScheduleDisplayedEventActivities, eventScheduleEventActivityListItemLayout);
        }
        if ((dirtyFlags & 0x80042L) != 0) {
            // View.setAlpha exists only from API 11. On older builds the underlines keep whatever
            // alpha they already had.
            if(getBuildSdkInt() >= 11) {

                    this.eventScheduleButtonUnderline.setAlpha(eventScheduleAllPublicEventsButtonSelected);
                    this.myEventsButtonUnderline.setAlpha(eventSchedulePrivateEventsButtonSelected);
            }
        }
        if ((dirtyFlags & 0x80082L) != 0) {

            // Both underlines get the same colour drawable, so only their alpha shows which filter
            // is active.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.eventScheduleButtonUnderline, android.databinding.adapters.Converters.convertColorToDrawable(eventScheduleSelectedEventFilterColor));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.myEventsButtonUnderline, android.databinding.adapters.Converters.convertColorToDrawable(eventScheduleSelectedEventFilterColor));
        }
        if ((dirtyFlags & 0x88002L) != 0) {

            // Dates and the date layout have separate masks, so a change to one calls only its own
            // adapter on the date bar.
            com.pelvalia.eventschedule.ui.EventScheduleFragment.bindEventDates(this.eventScheduleDateBar, eventScheduleEventDates);
        }
        if ((dirtyFlags & 0x90002L) != 0) {

            com.pelvalia.eventschedule.ui.EventScheduleFragment.bindEventDateLayout(this.eventScheduleDateBar, eventScheduleEventDateLayout);
        }
        if ((dirtyFlags & 0x8000aL) != 0) {

            // This shows or hides the whole filter button bar, both buttons included.
            this.eventScheduleFilterButtonBar.setVisibility(eventScheduleIsMyEventsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0002L) != 0) {

            com.pelvalia.eventschedule.ui.EventScheduleFragment.bindEventTimes(this.eventScheduleTimeBar, eventScheduleEventTimes);
        }
        if ((dirtyFlags & 0x80802L) != 0) {

            // The title text and its label styling use different bits (0x800 and 0x1000), so
            // either can refresh without the other.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventScheduleTitle, eventScheduleTitle);
        }
        if ((dirtyFlags & 0x81002L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.eventScheduleTitle, eventScheduleTitleLayout);
        }
        if ((dirtyFlags & 0x80006L) != 0) {

            // The background graphic is applied to the root layout.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, eventScheduleBackground);
        }
        if ((dirtyFlags & 0x80012L) != 0) {

            // The text colour is set before bindButtonElement runs on the same button. If both are
            // dirty in the same pass, the styling adapter runs last.
            this.mboundView2.setTextColor(eventScheduleEventScheduleTextColor);
        }
        if ((dirtyFlags & 0x80022L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView2, eventScheduleAllActivitiesButtonLayout);
        }
        if ((dirtyFlags & 0x80102L) != 0) {

            this.mboundView4.setTextColor(eventScheduleMyEventsTextColor);
        }
        if ((dirtyFlags & 0x80202L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView4, eventScheduleMyActivitiesButtonLayout);
        }
        if ((dirtyFlags & 0x80402L) != 0) {

            // The header graphic is bound to the image view.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView6, eventScheduleHeader);
        }
        if ((dirtyFlags & 0x82002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, eventScheduleDescription);
        }
        if ((dirtyFlags & 0x84002L) != 0) {

            // The description view gets its text first and then the subtitle styling, in the same
            // order as the title.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView8, eventScheduleSubTitleLayout);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnItemSelect(int sourceId , int callbackId) {
        // localize variables for thread safety
        // eventSchedule
        com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel eventSchedule = mEventSchedule;


        boolean eventScheduleJavaLangObjectNull = false;



        // The null test runs on the local copy, so a tap that comes while no model is set is
        // ignored.
        eventScheduleJavaLangObjectNull = (eventSchedule) != (null);
        if (eventScheduleJavaLangObjectNull) {




            // sourceId is not consulted because mCallback9 is the only item-select listener. The
            // callbackId argument goes straight to the model.
            eventSchedule.onEventActivitySelected(callbackId);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // eventSchedule
        com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel eventSchedule = mEventSchedule;
        // eventSchedule != null
        boolean eventScheduleJavaLangObjectNull = false;



        // sourceId is the id each listener got in the constructor: 2 is the my-events button and 1
        // is the all-events button. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                eventScheduleJavaLangObjectNull = (eventSchedule) != (null);
                if (eventScheduleJavaLangObjectNull) {



                    eventSchedule.onMyEventsFilterSelected();
                }
                break;
            }
            case 1: {
                eventScheduleJavaLangObjectNull = (eventSchedule) != (null);
                if (eventScheduleJavaLangObjectNull) {



                    eventSchedule.onAllEventsFilterSelected();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentEventScheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventScheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which honours root and attachToRoot and builds
        // the binding from the inflated root.
        return android.databinding.DataBindingUtil.<FragmentEventScheduleBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_event_schedule, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEventScheduleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventScheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then handed to bind, which
        // checks the root's tag.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_event_schedule, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEventScheduleBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventScheduleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. Any other view fails with a RuntimeException that
        // includes the tag it actually had.
        if (!"layout/fragment_event_schedule_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor then maps the views and schedules the first full binding pass.
        return new FragmentEventScheduleBinding(bindingComponent, view);
    }
}
