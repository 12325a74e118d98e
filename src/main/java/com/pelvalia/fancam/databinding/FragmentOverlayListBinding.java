/*
 * Connects the fragment_overlay_list layout to an OverlaySelectorViewModel in one class, with both
 * the binding logic and the static factories. The constructor maps three views, then sets the root
 * tag and requests a full bind. The view model, registered at local field 0, sets bit 0 through
 * setOverlayListLayout or whole-object notifications, and invalidateAll sets bit 1.
 * executeBindings applies the model's background to the root LinearLayout and its header graphic
 * to the ImageView; the RecyclerView is only exposed, never bound. bind() first checks that the
 * view carries this layout's tag.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.EAPlay.R;
import com.pelvalia.fancam.ui_capture.OverlaySelectorViewModel;

public class FragmentOverlayListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is looked up by id, into slot 2; slots 0 and 1 come from binding
        // tags.
        sViewsWithIds.put(R.id.overlayList, 2);
    }

    @NonNull
    public final RecyclerView overlayList;

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView headerView;
    @Nullable
    private OverlaySelectorViewModel mOverlayListLayout;

    public FragmentOverlayListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The superclass is constructed before mapBindings runs, with one observable field.
        super(bindingComponent, root, 1);
        // 3 slots cover indices 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView = (android.widget.ImageView) bindings[1];
        this.headerView.setTag(null);
        // The RecyclerView's tag is not cleared here, because it was located by id rather than by
        // a binding tag.
        this.overlayList = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This overwrites the flags with bit 1, which the 0x3 mask in executeBindings
                // accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 59 is the variable id for overlayListLayout. Other ids return false.
        if (59 == variableId) {
            setOverlayListLayout((OverlaySelectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOverlayListLayout(@Nullable OverlaySelectorViewModel OverlayListLayout) {
        // The listener moves to the new model at local field 0. A change notification then routes
        // through onFieldChange to onChangeOverlayListLayout.
        updateRegistration(0, OverlayListLayout);
        this.mOverlayListLayout = OverlayListLayout;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Nullable
    public OverlaySelectorViewModel getOverlayListLayout() {
        return mOverlayListLayout;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOverlayListLayout((OverlaySelectorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOverlayListLayout(OverlaySelectorViewModel OverlayListLayout, int fieldId) {
        // Only whole-object notifications (fieldId 0) trigger a rebind. Single-property
        // notifications return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and the flags zeroed under the lock, so a change during
            // binding sets bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvalia.mobilecore.models.elements.GraphicElement headerGraphicElement = null;
        com.pelvalia.fancam.ui_capture.OverlaySelectorViewModel overlayListLayout = mOverlayListLayout;
        com.pelvalia.mobilecore.models.elements.GraphicElement overlayListLayout_background = null;

        // Either bit passes 0x3. For example, after setOverlayListLayout the flags are 0x1, and
        // 0x1 & 0x3 = 1, so both getters are read.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null model leaves both elements null, and they are still passed to the
                // adapters below.
                if (overlayListLayout != null) {
                    // read overlayListLayout.header
                    headerGraphicElement = overlayListLayout.getHeader();
                    // read overlayListLayout.background
                    overlayListLayout_background = overlayListLayout.getBackground();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The model's background goes to the root LinearLayout and the header to the
            // ImageView, both through bindGraphicElement.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.rootLayout, overlayListLayout_background);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.headerView, headerGraphicElement);
        }
    }
    // bit 0 (0x1L): overlayListLayout changed; bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FragmentOverlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOverlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentOverlayListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_overlay_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOverlayListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOverlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This inflates with the plain LayoutInflater and then calls bind, so the tag check below
        // still applies to the new root.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_overlay_list, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentOverlayListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOverlayListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. A view from another layout, or one
        // with a null tag, throws a RuntimeException that includes the tag it found.
        if (!"layout/fragment_overlay_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOverlayListBinding(bindingComponent, view);
    }
}
