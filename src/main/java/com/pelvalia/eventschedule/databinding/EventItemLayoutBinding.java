/*
 * Binds one event list row to an EventActivityViewModel. The constructor captures the row's eight
 * views. setEventActivity registers the model for change callbacks and marks it dirty.
 * executeBindings later copies the model's title, subtitle, graphics and visibility flags into
 * those views. The paths share the mDirtyFlags bit mask, guarded by synchronizing on this: setters
 * and change callbacks OR bits into it, and executeBindings takes and clears the whole mask in one
 * step before reading the model. Rows are built through inflate or bind, which require the root
 * view to carry the expected layout tag.
 */
package com.pelvalia.eventschedule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class EventItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView eventItemSubtitle;
    @NonNull
    public final TextView eventItemTitle;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final FrameLayout mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final ImageView mboundView7;
    @Nullable
    private EventActivityViewModel mEventActivity;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the mask to bit 0x80.
     */
    private long mDirtyFlags = -1L;

    public EventItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 passed to super is the number of observed local slots; only slot 0, the
        // EventActivityViewModel, is ever registered, through updateRegistration in
        // setEventActivity.
        super(bindingComponent, root, 1);
        // mapBindings walks the root and fills an 8-slot array, placing each bound view at the
        // index it was tagged with in the layout; sIncludes and sViewsWithIds are null, so only
        // tagged views are found.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.eventItemSubtitle = (TextView) bindings[4];
        // The layout tags only serve this lookup, so each view's tag is cleared once the view is
        // captured.
        this.eventItemSubtitle.setTag(null);
        this.eventItemTitle = (TextView) bindings[3];
        this.eventItemTitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x80, which every mask tested in executeBindings includes, so the
        // first pass writes every view.
        invalidateAll();
    }

    static {
        sIncludes = null;

        sViewsWithIds = null;

    }
    /**
     * Replacing the mask rather than OR-ing into it is enough, because bit 0x80 alone already
     * selects every read and write in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    /**
     * True whenever any dirty bit is set; the lock matches the writers, so the long mask is read
     * consistently.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Accepts only variable id 22, which it routes to setEventActivity after a cast that throws
     * for a wrong type; any other id changes nothing and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setEventActivity((EventActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters here. updateRegistration first moves the change listener from the old model to
     * the new one, or drops it for null. The field and bit 0x1 are then set, and requestRebind
     * schedules executeBindings. Bit 0x1 is in every mask, so a new model refreshes all views.
     */
    public void setEventActivity(@Nullable EventActivityViewModel EventActivity) {
        updateRegistration(0, EventActivity);
        this.mEventActivity = EventActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public EventActivityViewModel getEventActivity() {
        return mEventActivity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; changes reported for any other slot are ignored with
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeEventActivity((EventActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed property id to one bit from the flag mapping at the end of the class. For
     * example, id 13 sets 0x4 (category1RowHeader), which only the 0x85 mask tests, so just
     * mboundView2 is rebound. Id 0 sets 0x1 and so refreshes everything. Returning true asks for a
     * rebind; unknown ids return false.
     */
    private boolean onChangeEventActivity(EventActivityViewModel EventActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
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
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int eventActivityIsMyEventsEnabledViewVISIBLEViewGONE = 0;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventActivityListItemSelected = null;
        GraphicElement eventActivityCategory1RowHeader = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventActivityBackground = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventActivityListItemNotSelected = null;
        int eventActivityIsInMyEventsViewVISIBLEViewGONE = 0;
        int eventActivityIsInMyEventsViewGONEViewVISIBLE = 0;
        boolean eventActivityIsMyEventsEnabled = false;
        String eventActivitySubTitle = null;
        String eventActivityTitle = null;
        boolean eventActivityIsInMyEvents = false;

        // The mask is copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every getter in this pass uses the same
        // instance.
        EventActivityViewModel eventActivity = mEventActivity;

        // 0xff covers bits 0 to 7, and every later mask lies within it, so with none of these bits
        // set no view is touched.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each read is gated by its own bit OR'd with 0x1 (model replaced) and 0x80 (full
            // invalidate). Title and subtitle have no bit of their own in the flag mapping, so
            // 0x81 re-reads them only on those two events.
            if ((dirtyFlags & 0x81L) != 0) {
                // With a null model the defaults stay in place: null texts and graphics, and false
                // booleans, which below become GONE for mboundView5 and show mboundView7 rather
                // than mboundView6.
                if (eventActivity != null) {
                    // read eventActivity.subTitle//eventActivity.title
                    eventActivitySubTitle = eventActivity.getSubTitle();
                    eventActivityTitle = eventActivity.getTitle();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (eventActivity != null) {
                    // read eventActivity.listItemSelected
                    eventActivityListItemSelected = eventActivity.getListItemSelected();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (eventActivity != null) {
                    // read eventActivity.category1RowHeader
                    eventActivityCategory1RowHeader = eventActivity.getCategory1RowHeader();
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (eventActivity != null) {
                    // read eventActivity.background
                    eventActivityBackground = eventActivity.getBackground();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (eventActivity != null) {
                    // read eventActivity.listItemNotSelected
                    eventActivityListItemNotSelected = eventActivity.getListItemNotSelected();
                }
            }

            // When isMyEventsEnabled is false, whether from the model or because the model is
            // null, mboundView5 gets GONE rather than INVISIBLE, so it takes no space in the row.
            if ((dirtyFlags & 0x89L) != 0) {

                if (eventActivity != null) {
                    // read eventActivity.isMyEventsEnabled
                    eventActivityIsMyEventsEnabled = eventActivity.getIsMyEventsEnabled();
                }
                if((dirtyFlags & 0x89L) != 0) {
                    if(eventActivityIsMyEventsEnabled) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read eventActivity.isMyEventsEnabled ? View.VISIBLE : View.GONE
                eventActivityIsMyEventsEnabledViewVISIBLEViewGONE = ((eventActivityIsMyEventsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // isInMyEvents drives two opposite visibilities. True shows mboundView6 and hides
            // mboundView7, and false does the reverse, so exactly one of the two images is
            // visible.
            if ((dirtyFlags & 0x91L) != 0) {

                if (eventActivity != null) {
                    // read eventActivity.isInMyEvents
                    eventActivityIsInMyEvents = eventActivity.getIsInMyEvents();
                }
                if((dirtyFlags & 0x91L) != 0) {
                    if(eventActivityIsInMyEvents) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                // read eventActivity.isInMyEvents ? View.VISIBLE : View.GONE
                eventActivityIsInMyEventsViewVISIBLEViewGONE = ((eventActivityIsInMyEvents) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read eventActivity.isInMyEvents ? View.GONE : View.VISIBLE
                eventActivityIsInMyEventsViewGONEViewVISIBLE = ((eventActivityIsInMyEvents) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Views are written only after all reads. Each write uses the same mask as its read, so a
        // view changes only when its source bit is set; for example, bit 0x10 alone runs just the
        // visibility block.
        if ((dirtyFlags & 0x81L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventItemSubtitle, eventActivitySubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventItemTitle, eventActivityTitle);
        }
        if ((dirtyFlags & 0x83L) != 0L) {
            // mboundView1 receives the row background graphic; mboundView2 below receives the
            // category header graphic.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView1, eventActivityBackground);
        }
        if ((dirtyFlags & 0x85L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView2, eventActivityCategory1RowHeader);
        }
        if ((dirtyFlags & 0x89L) != 0L) {
            this.mboundView5.setVisibility(eventActivityIsMyEventsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x91L) != 0L) {
            this.mboundView6.setVisibility(eventActivityIsInMyEventsViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(eventActivityIsInMyEventsViewGONEViewVISIBLE);
        }
        // mboundView6 and mboundView7 each get a visibility (bit 0x10) and a graphic (bits 0x20
        // and 0x40), and these are updated independently.
        if ((dirtyFlags & 0xa1L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView6, eventActivityListItemSelected);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView7, eventActivityListItemNotSelected);
        }
    }
    @NonNull
    public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; DataBindingUtil inflates event_item_layout and
        // builds this binding from the root tag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (EventItemLayoutBinding)DataBindingUtil.<EventItemLayoutBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.event_item_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EventItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the detached root directly.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.event_item_layout, null, false), bindingComponent);
    }
    @NonNull
    public static EventItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EventItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/event_item_layout_0 from the layout; any other view
        // fails with a RuntimeException that shows the tag found.
        if (!"layout/event_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EventItemLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): eventActivity
        flag 1 (0x2L): eventActivity.background
        flag 2 (0x4L): eventActivity.category1RowHeader
        flag 3 (0x8L): eventActivity.isMyEventsEnabled
        flag 4 (0x10L): eventActivity.isInMyEvents
        flag 5 (0x20L): eventActivity.listItemSelected
        flag 6 (0x40L): eventActivity.listItemNotSelected
        flag 7 (0x80L): null
        flag 8 (0x100L): eventActivity.isInMyEvents == false
        flag 9 (0x200L): eventActivity.isInMyEvents == true
        flag 10 (0x400L): eventActivity.isMyEventsEnabled == false
        flag 11 (0x800L): eventActivity.isMyEventsEnabled == true
        flag 12 (0x1000L): eventActivity.isInMyEvents == false
        flag 13 (0x2000L): eventActivity.isInMyEvents == true
    flag mapping end*/
}
