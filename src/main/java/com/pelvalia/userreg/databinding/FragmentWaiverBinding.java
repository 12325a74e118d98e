/*
 * Binds the waiver layout to a WaiverViewModel, copying its background, header, title, body text
 * and accept button elements onto five views through ElementBindingAdapters. Instances come from
 * the static inflate and bind methods, which all end in the constructor. setWaiver or setVariable
 * then stores the model, sets a dirty bit and requests a rebind. executeBindings runs later,
 * clears the flags and applies every element whenever either dirty bit is set. Changes inside the
 * view model are not observed, so only setting a model or invalidateAll refreshes the views.
 */
package com.pelvalia.userreg.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelvalia.EAPlay.R;

public class FragmentWaiverBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        // With no id table, all five views are located through tags in the layout, and the
        // constructor clears each tag after capturing its view.
        sViewsWithIds = null;
    }
    
    public FragmentWaiverBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        super(bindingComponent, root, 0);
        // Five slots, 0 to 4; slot 0 holds the outer RelativeLayout, and the casts below rely on
        // the layout's tag order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.userRegWaiverAcceptButton = (android.widget.Button) bindings[4];
        this.userRegWaiverAcceptButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 0x2 requests a full rebind and bit 0x1 marks a new model. Assignment drops a
            // pending 0x1, but executeBindings reacts to either bit alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // 87 is the only variable id handled; for any other id nothing is stored and false is
        // returned.
        if (87 == variableId)
        {
            setWaiver((com.pelvalia.userreg.viewmodels.WaiverViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }
        
    /**
     * A null model is allowed and leads to null elements at every adapter. Example: the flags are
     * 0x2 after construction and become 0x3 here; the next pass masks with 0x3, gets a nonzero
     * result, rebinds and resets the flags to 0.
     */
    public void setWaiver(@Nullable com.pelvalia.userreg.viewmodels.WaiverViewModel Waiver)
    {
        this.mWaiver = Waiver;
        synchronized(this)
        {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.userreg.viewmodels.WaiverViewModel getWaiver()
    {
        return mWaiver;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No observable fields are registered, so nothing inside the waiver model can trigger a
        // rebind on its own.
        return false;
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // Copy and reset happen under one lock, so a bit set by setWaiver while the views are
            // updated survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvalia.userreg.viewmodels.WaiverViewModel waiver = mWaiver;
        com.pelvalia.mobilecore.models.elements.GraphicElement waiverBackground = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement waiverHeader = null;
        com.pelvalia.mobilecore.models.elements.LabelElement waiverTitle = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement waiverAcceptButton = null;
        com.pelvalia.mobilecore.models.elements.LabelElement waiverBodyText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all five elements null, and they are still passed to the
                // adapters below.
                if (waiver != null) {
                    // read waiver.background
                    waiverBackground = waiver.getBackground();
                    // read waiver.acceptButton
                    waiverAcceptButton = waiver.getAcceptButton();
                    // read waiver.header
                    waiverHeader = waiver.getHeader();
                    // read waiver.title
                    waiverTitle = waiver.getTitle();
                    // read waiver.bodyText
                    waiverBodyText = waiver.getBodyText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background styles the RelativeLayout in slot 0, the header styles the image in
            // slot 1, and the title and body text style the two text views in slots 2 and 3.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, waiverBackground);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView1, waiverHeader);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView2, waiverTitle);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView3, waiverBodyText);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.userRegWaiverAcceptButton, waiverAcceptButton);
        }
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.Button userRegWaiverAcceptButton;
    // variables
    @Nullable
    private com.pelvalia.userreg.viewmodels.WaiverViewModel mWaiver;
    /**
     * All bits start set; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentWaiverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWaiverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent)
    {
        return (FragmentWaiverBinding)DataBindingUtil
            .<FragmentWaiverBinding>inflate(inflater, R.layout.fragment_waiver, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static FragmentWaiverBinding inflate(@NonNull android.view.LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentWaiverBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent)
    {
        // Inflates without a parent and checks the root tag in bind, so the returned view is not
        // attached to any parent.
        return bind(inflater.inflate(R.layout.fragment_waiver, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentWaiverBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWaiverBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        // Only a view carrying this layout's root tag is accepted; a null or different tag throws.
        if (!"layout/fragment_waiver_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWaiverBinding(bindingComponent, view);
    }
}
