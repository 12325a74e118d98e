/*
 * Binds the event detail screen to an EventActivityDetailViewModel and, through it, to that
 * model's current EventActivityViewModel. setEventActivityDetail registers the detail model in
 * observer slot 0. Each time executeBindings refreshes the current-event part, it re-registers the
 * current event in slot 1, so changes on either object set bits in the shared mDirtyFlags mask.
 * The three buttons send clicks back into _internalCallbackOnClick, which asks the detail model
 * for the previous or next event or toggles selection. Instances come from inflate or bind, which
 * check the root view's layout tag.
 */
package com.pelvalia.eventschedule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.viewmodels.EventActivityDetailViewModel;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;

/**
 * Implementing OnClickListener.Listener lets the three click listeners built in the constructor
 * pass their source id back to this object, which holds all the click logic.
 */
public class FragmentEventActivityDetailBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout activityDetailButtonBar;
    @NonNull
    public final RelativeLayout activityDetailNavBar;
    @NonNull
    public final ScrollView eventDetailScrollView;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final Button mboundView1;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final Button mboundView6;
    @Nullable
    private EventActivityDetailViewModel mEventActivityDetail;
    /**
     * Starts with every bit set, until the constructor's invalidateAll replaces it with the
     * full-refresh bit 0x200.
     */
    private long mDirtyFlags = -1L;
    /**
     * The constructor creates these with source ids 3, 2 and 1. They look up mEventActivityDetail
     * at click time, so replacing the model needs no new listeners.
     */
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;

    public FragmentEventActivityDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the detail model, 1 for its current event.
        super(bindingComponent, root, 2);
        // Ten slots. Indices 0 to 6 are the tagged bound views. Indices 7 to 9 come from
        // sViewsWithIds as views found by id with no bound values, which is why their tags are
        // left alone.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.activityDetailButtonBar = (LinearLayout) bindings[9];
        this.activityDetailNavBar = (RelativeLayout) bindings[7];
        this.eventDetailScrollView = (ScrollView) bindings[8];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        this.mCallback6 = new OnClickListener(this, 3);
        this.mCallback5 = new OnClickListener(this, 2);
        this.mCallback4 = new OnClickListener(this, 1);
        // The listeners are built before invalidateAll, so they exist when a pass triggered by bit
        // 0x200 attaches them.
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Maps three view ids to binding slots 7 to 9 for mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_detail_nav_bar, 7);
        sViewsWithIds.put(com.pelvalia.EAPlay.R.id.eventDetailScrollView, 8);
        sViewsWithIds.put(com.pelvalia.EAPlay.R.id.activity_detail_button_bar, 9);
    }
    /**
     * Bit 0x200 is in every mask in executeBindings, and the click-listener block tests it alone,
     * so only a full invalidate attaches the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Only variable id 23 is accepted; other ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setEventActivityDetail((EventActivityDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in every read mask, so a new detail model refreshes every data-driven view. The
     * slot-1 observer on the old current event is replaced later in executeBindings through mask
     * 0x203, not here.
     */
    public void setEventActivityDetail(@Nullable EventActivityDetailViewModel EventActivityDetail) {
        updateRegistration(0, EventActivityDetail);
        this.mEventActivityDetail = EventActivityDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Nullable
    public EventActivityDetailViewModel getEventActivityDetail() {
        return mEventActivityDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 reports changes from the detail model and slot 1 from its current event; each has
        // its own id meanings, so they dispatch to separate handlers.
        switch (localFieldId) {
            case 0 :
                return onChangeEventActivityDetail((EventActivityDetailViewModel) object, fieldId);
            case 1 :
                return onChangeEventActivityDetailCurrentEventActivity((EventActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id of the detail model sets one bit from the flag mapping. For example, id 17
     * sets 0x2 (currentEventActivity), which mask 0x203 catches, so the current event is re-read,
     * re-registered and its three texts rewritten. Id 2 sets 0x100, which rebinds only the
     * add/remove button through 0x301.
     */
    private boolean onChangeEventActivityDetail(EventActivityDetailViewModel EventActivityDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change (field id 0) of the current event is handled, and it sets 0x2
     * like a replacement. Any other id returns false, so a change to just one property of the
     * event does not trigger a rebind here.
     */
    private boolean onChangeEventActivityDetailCurrentEventActivity(EventActivityViewModel CurrentEventActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.pelvalia.mobilecore.models.elements.GraphicElement eventActivityDetailBackground = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement eventActivityDetailPreviousButtonLayout = null;
        String currentEventActivityTitle = null;
        String currentEventActivitySubTitle = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement eventActivityDetailNextButtonLayout = null;
        com.pelvalia.mobilecore.models.elements.LabelElement eventActivityDetailTitleLayout = null;
        String currentEventActivityDescription = null;
        com.pelvalia.mobilecore.models.elements.LabelElement eventActivityDetailSubTitleLayout = null;
        com.pelvalia.mobilecore.models.elements.LabelElement eventActivityDetailBodyTextLayout = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement eventActivityDetailAddRemoveButtonLayout = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EventActivityDetailViewModel eventActivityDetail = mEventActivityDetail;
        // currentEventActivity starts null, so when the detail model is null,
        // updateRegistration(1, null) below drops any slot-1 observer.
        EventActivityViewModel currentEventActivity = null;

        // 0x3ff covers bits 0 to 9; nothing is read unless one of them is set.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Each layout element has its own bit plus 0x1 and 0x200. For example, a background
            // change (0x4) matches only 0x205 among all the masks, so only mboundView0 is rebound.
            if ((dirtyFlags & 0x205L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.background
                    eventActivityDetailBackground = eventActivityDetail.getBackground();
                }
            }

            if ((dirtyFlags & 0x211L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.nextButtonLayout
                    eventActivityDetailNextButtonLayout = eventActivityDetail.getNextButtonLayout();
                }
            }

            if ((dirtyFlags & 0x241L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.subTitleLayout
                    eventActivityDetailSubTitleLayout = eventActivityDetail.getSubTitleLayout();
                }
            }

            if ((dirtyFlags & 0x209L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.previousButtonLayout
                    eventActivityDetailPreviousButtonLayout = eventActivityDetail.getPreviousButtonLayout();
                }
            }

            if ((dirtyFlags & 0x281L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.bodyTextLayout
                    eventActivityDetailBodyTextLayout = eventActivityDetail.getBodyTextLayout();
                }
            }

            // Runs on a new detail model (0x1), a new current event (0x2) or a full invalidate
            // (0x200).
            if ((dirtyFlags & 0x203L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.currentEventActivity
                    currentEventActivity = eventActivityDetail.getCurrentEventActivity();
                }
                // Each pass through this block re-registers slot 1. This moves the listener to
                // whatever current event the detail model now holds, or removes it when that is
                // null; without it, whole-object changes on a newly selected event would not reach
                // onFieldChange.
                updateRegistration(1, currentEventActivity);

                // With no current event, the three strings stay null, which clears the title,
                // subtitle and description texts below.
                if (currentEventActivity != null) {
                    // read eventActivityDetail.currentEventActivity.subTitle
                    currentEventActivitySubTitle = currentEventActivity.getSubTitle();
                    // read eventActivityDetail.currentEventActivity.title
                    currentEventActivityTitle = currentEventActivity.getTitle();
                    // read eventActivityDetail.currentEventActivity.description
                    currentEventActivityDescription = currentEventActivity.getDescription();
                }
            }

            if ((dirtyFlags & 0x301L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.addRemoveButtonLayout
                    eventActivityDetailAddRemoveButtonLayout = eventActivityDetail.getAddRemoveButtonLayout();
                }
            }

            if ((dirtyFlags & 0x221L) != 0) {
                if (eventActivityDetail != null) {
                    // read eventActivityDetail.titleLayout
                    eventActivityDetailTitleLayout = eventActivityDetail.getTitleLayout();
                }
            }
        }
        // Views are written only after all reads, each under the same mask as its read.
        if ((dirtyFlags & 0x205L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, eventActivityDetailBackground);
        }
        if ((dirtyFlags & 0x209L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView1, eventActivityDetailPreviousButtonLayout);
        }
        // Listeners are attached only on a full invalidate; setting a new detail model leaves them
        // as they are.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.mboundView1.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x211L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView2, eventActivityDetailNextButtonLayout);
        }
        // mboundView3 receives both a label style (bit 0x20) and the current title text (mask
        // 0x203); the two updates run under different bits. mboundView4 and mboundView5 follow the
        // same split.
        if ((dirtyFlags & 0x221L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView3, eventActivityDetailTitleLayout);
        }
        if ((dirtyFlags & 0x203L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, currentEventActivityTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, currentEventActivitySubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, currentEventActivityDescription);
        }
        if ((dirtyFlags & 0x241L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView4, eventActivityDetailSubTitleLayout);
        }
        if ((dirtyFlags & 0x281L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView5, eventActivityDetailBodyTextLayout);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView6, eventActivityDetailAddRemoveButtonLayout);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // eventActivityDetail
                EventActivityDetailViewModel eventActivityDetail = mEventActivityDetail;
                // eventActivityDetail != null
                boolean eventActivityDetailJavaLangObjectNull = false;

                eventActivityDetailJavaLangObjectNull = (eventActivityDetail) != (null);
                if (eventActivityDetailJavaLangObjectNull) {

                    eventActivityDetail.showPreviousEventActivity();
                }
                break;
            }
            case 2: {
                // eventActivityDetail != null
                boolean eventActivityDetailJavaLangObjectNull = false;
                // eventActivityDetail
                EventActivityDetailViewModel eventActivityDetail = mEventActivityDetail;

                eventActivityDetailJavaLangObjectNull = (eventActivityDetail) != (null);
                if (eventActivityDetailJavaLangObjectNull) {

                    eventActivityDetail.showNextEventActivity();
                }
                break;
            }
            case 3: {
                // eventActivityDetail
                EventActivityDetailViewModel eventActivityDetail = mEventActivityDetail;
                // eventActivityDetail != null
                boolean eventActivityDetailJavaLangObjectNull = false;

                eventActivityDetailJavaLangObjectNull = (eventActivityDetail) != (null);
                if (eventActivityDetailJavaLangObjectNull) {

                    eventActivityDetail.toggleSelection();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentEventActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; DataBindingUtil inflates
        // fragment_event_activity_detail and builds this binding from the root tag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentEventActivityDetailBinding)DataBindingUtil.<FragmentEventActivityDetailBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_event_activity_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEventActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the detached root directly.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_event_activity_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEventActivityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventActivityDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_event_activity_detail_0 from the layout; any
        // other view fails with a RuntimeException that shows the tag found.
        if (!"layout/fragment_event_activity_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEventActivityDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): eventActivityDetail
        flag 1 (0x2L): eventActivityDetail.currentEventActivity
        flag 2 (0x4L): eventActivityDetail.background
        flag 3 (0x8L): eventActivityDetail.previousButtonLayout
        flag 4 (0x10L): eventActivityDetail.nextButtonLayout
        flag 5 (0x20L): eventActivityDetail.titleLayout
        flag 6 (0x40L): eventActivityDetail.subTitleLayout
        flag 7 (0x80L): eventActivityDetail.bodyTextLayout
        flag 8 (0x100L): eventActivityDetail.addRemoveButtonLayout
        flag 9 (0x200L): null
    flag mapping end*/
}
