/*
 * Keeps a frame, an image view and a text view in step with a LiveWaveListenViewModel. setLiveWave
 * and the property-change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, reads only the getters whose
 * bits are set, and pushes the values through the element binding adapters, the fragment's
 * applyAnimation and setText. The static inflate and bind methods create it, and bind requires the
 * root to carry this layout's tag.
 */
package com.pelvalia.livewave.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.EAPlay.R;

public class FragmentLiveWaveBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.ImageView animationView;
    @NonNull
    private final android.widget.TextView statusView;
    // variables
    @Nullable
    private com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel mLiveWave;

    /**
     * Declares one observed local field, index 0 for the view model, and maps three views into
     * bindings 0 to 2.
     */
    public FragmentLiveWaveBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Each mapped view's tag is cleared here; setRootTag below then tags the root for this
        // binding.
        this.frameLayout.setTag(null);
        this.animationView = (android.widget.ImageView) bindings[1];
        this.animationView.setTag(null);
        this.statusView = (android.widget.TextView) bindings[2];
        this.statusView.setTag(null);
        setRootTag(root);
        // Forces a first full bind; bit 7 alone is enough because every mask tested in
        // executeBindings includes 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x80 by itself already triggers every read and
                // every adapter call.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only liveWave is accepted; returning false tells a generic caller that the variable does
        // not belong to this layout.
        if (com.pelvalia.livewave.BR.liveWave == variableId) {
            setLiveWave((com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLiveWave(@Nullable com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel LiveWave) {
        // Moves the property-change subscription from the old view model to the new one under
        // local field 0, so later notifications arrive in onFieldChange.
        updateRegistration(0, LiveWave);
        this.mLiveWave = LiveWave;
        synchronized(this) {
            // Bit 0 is in every mask used by executeBindings, so a new view model rereads all six
            // values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.pelvalia.livewave.BR.liveWave);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel getLiveWave() {
        return mLiveWave;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; a true result is what makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveWave((com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveWave(com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel LiveWave, int fieldId) {
        // Maps each notified BR ID to one bit. An ID for a property this layout does not show,
        // such as BR.title, returns false and causes no rebind.
        if (fieldId == com.pelvalia.livewave.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.background) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.animationImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.animationType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.animationDuration) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.status) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == com.pelvalia.livewave.BR.statusText) {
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
        synchronized(this) {
            // Takes a snapshot and clears it under the lock, so a change notified during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int liveWaveAnimationDuration = 0;
        com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel liveWave = mLiveWave;
        com.pelvalia.mobilecore.models.elements.GraphicElement liveWaveBackground = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement liveWaveAnimationImage = null;
        java.lang.String liveWaveAnimationType = null;
        com.pelvalia.mobilecore.models.elements.LabelElement liveWaveStatus = null;
        java.lang.String liveWaveStatusText = null;

        // Each mask is the property's own bit plus bit 0 and bit 7. For example, 0x83 is
        // background 0x2, liveWave 0x1 and invalidate 0x80, so a background change rereads only
        // the background.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x99 combines animationType 0x8 and animationDuration 0x10 because applyAnimation
            // needs both; a change to either one rereads both.
            if ((dirtyFlags & 0x99L) != 0) {
                    // With a null view model the locals keep null or 0, and these values are still
                    // pushed to the views below.
                    if (liveWave != null) {
                        // read liveWave.animationDuration
                        liveWaveAnimationDuration = liveWave.getAnimationDuration();
                        // read liveWave.animationType
                        liveWaveAnimationType = liveWave.getAnimationType();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    if (liveWave != null) {
                        // read liveWave.background
                        liveWaveBackground = liveWave.getBackground();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (liveWave != null) {
                        // read liveWave.statusText
                        liveWaveStatusText = liveWave.getStatusText();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (liveWave != null) {
                        // read liveWave.animationImage
                        liveWaveAnimationImage = liveWave.getAnimationImage();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (liveWave != null) {
                        // read liveWave.status
                        liveWaveStatus = liveWave.getStatus();
                    }
            }
        }
        if ((dirtyFlags & 0x83L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.frameLayout, liveWaveBackground);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.animationView, liveWaveAnimationImage);
        }
        if ((dirtyFlags & 0x99L) != 0) {

            // Receives the view model's type and duration, or null and 0 when no view model is
            // set.
            com.pelvalia.livewave.ui.LiveWaveListenFragment.applyAnimation(this.animationView, liveWaveAnimationType, liveWaveAnimationDuration);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // When both the 0xa1 and 0xc1 masks match, setText runs after this label adapter, on
            // the same statusView.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.statusView, liveWaveStatus);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, liveWaveStatusText);
        }
    }

    @NonNull
    public static FragmentLiveWaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLiveWaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the fragment_live_wave layout ID and the given
        // component.
        return DataBindingUtil.<FragmentLiveWaveBinding>inflate(inflater, R.layout.fragment_live_wave, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLiveWaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLiveWaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then binds the returned root directly.
        return bind(inflater.inflate(R.layout.fragment_live_wave, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLiveWaveBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLiveWaveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout; the tag check runs before the constructor
        // touches any child.
        if (!"layout/fragment_live_wave_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLiveWaveBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveWave
        flag 1 (0x2L): liveWave.background
        flag 2 (0x4L): liveWave.animationImage
        flag 3 (0x8L): liveWave.animationType
        flag 4 (0x10L): liveWave.animationDuration
        flag 5 (0x20L): liveWave.status
        flag 6 (0x40L): liveWave.statusText
        flag 7 (0x80L): null
    flag mapping end*/
}
