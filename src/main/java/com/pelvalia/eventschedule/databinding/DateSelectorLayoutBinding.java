/*
 * Binds one EventDateViewModel to a date selector view. The view is a text showing the date in the
 * model's forecolor and an underline filled with that color, whose alpha is 1 when the date is
 * selected and 0 otherwise. Setting the variable, or any observed property change, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose bits are set. The bits are 0x1 for the variable or whole object, 0x2 for
 * text color, 0x4 for underline color, 0x8 for selection and 0x10 for everything. Instances come
 * from the inflate and bind factories.
 */
package com.pelvalia.eventschedule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.EAPlay.R;
import com.pelvalia.eventschedule.BR;
import com.pelvalia.eventschedule.viewmodels.EventDateViewModel;

public class DateSelectorLayoutBinding extends ViewDataBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings gets null for both.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView dateSelectorText;
    @NonNull
    public final android.view.View dateSelectorUnderline;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private EventDateViewModel mEventDate;

    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * Maps the three tagged views (root LinearLayout at index 0, text at 1, underline at 2),
     * clears their tags and forces a full first bind. The 1 passed to super is the count of
     * observed objects, matching local field id 0 used in setEventDate.
     */
    public DateSelectorLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dateSelectorText = (android.widget.TextView) bindings[1];
        this.dateSelectorText.setTag(null);
        this.dateSelectorUnderline = (android.view.View) bindings[2];
        this.dateSelectorUnderline.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the 0x10 bit so the first executeBindings updates every view even before a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside every mask tested in executeBindings (0x11, 0x13, 0x15, 0x19), so
                // this one bit forces all four view updates.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than BR.eventDate, so the caller can tell the variable is
        // not part of this layout.
        boolean variableSet = true;
        if (BR.eventDate == variableId) {
            setEventDate((EventDateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventDate(@Nullable EventDateViewModel EventDate) {
        // Registering under local field id 0 makes later property changes on this model arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, EventDate);
        this.mEventDate = EventDate;
        synchronized(this) {
            // 0x1 is in every mask, so all views rebind from the new model, or from the defaults
            // if it is null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventDate);
        super.requestRebind();
    }
    @Nullable
    public EventDateViewModel getEventDate() {
        return mEventDate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the eventDate model, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEventDate((EventDateViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to dirty bits and returns true to request a rebind; unknown property ids
     * return false and leave the flags alone. For example, a forecolor change sets 0x6, so in
     * executeBindings 0x6 & 0x13 = 0x2 and 0x6 & 0x15 = 0x4 update the text color and the
     * underline background. Meanwhile 0x6 & 0x11 and 0x6 & 0x19 are 0, leaving the text and alpha
     * as they are.
     */
    private boolean onChangeEventDate(EventDateViewModel EventDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.forecolor) {
            synchronized(this) {
                mDirtyFlags |= 0x6L;
            }
            return true;
        }
        else if (fieldId == BR.isSelected) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing the flags under the lock means a change arriving while views
        // are being updated sets fresh bits and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when eventDate is null: no text, color 0 and alpha 0.
        boolean eventDateIsSelected = false;
        java.lang.String eventDateEventDate = null;
        float eventDateIsSelectedViewAlphaFloat10Float00 = 0f;

        int eventDateForecolor1 = 0;


        int eventDateForecolorEventDate = 0;
        com.pelvalia.eventschedule.viewmodels.EventDateViewModel eventDate = mEventDate;

        // Reading the model is skipped entirely when no relevant bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                    if (eventDate != null) {
                        // read eventDate.eventDate
                        eventDateEventDate = eventDate.getEventDate();
                    }
            }
            // forecolor is read twice under different masks, 0x13 for the text and 0x15 for the
            // underline, so each view's update is keyed to its own bit.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (eventDate != null) {
                        // read eventDate.forecolor
                        eventDateForecolor1 = eventDate.getForecolor();
                    }
            }
            // A selected date shows the underline at full opacity, and an unselected one hides it
            // with alpha 0.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (eventDate != null) {
                        // read eventDate.isSelected
                        eventDateIsSelected = eventDate.getIsSelected();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(eventDateIsSelected) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                        // read eventDate.isSelected ? 1.0f : 0.0f
                        eventDateIsSelectedViewAlphaFloat10Float00 = ((eventDateIsSelected) ? (1.0f) : (0.0f));
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (eventDate != null) {
                        // read eventDate.forecolor
                        eventDateForecolorEventDate = eventDate.getForecolor();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.dateSelectorText.setTextColor(eventDateForecolor1);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateSelectorText, eventDateEventDate);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The color int is turned into a drawable to serve as the underline's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dateSelectorUnderline, android.databinding.adapters.Converters.convertColorToDrawable(eventDateForecolorEventDate));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the selection alpha.
            if (getBuildSdkInt() >= 11) {
                this.dateSelectorUnderline.setAlpha(eventDateIsSelectedViewAlphaFloat10Float00);
            }
        }
    }

    @NonNull
    public static DateSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DateSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DateSelectorLayoutBinding>inflate(inflater, R.layout.date_selector_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DateSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DateSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through the tag-checked bind.
        return bind(inflater.inflate(R.layout.date_selector_layout, null, false), bindingComponent);
    }
    @NonNull
    public static DateSelectorLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DateSelectorLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag "layout/date_selector_layout_0"; any other view,
        // including one with no tag, fails with a RuntimeException instead of binding.
        if (!"layout/date_selector_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DateSelectorLayoutBinding(bindingComponent, view);
    }
}
