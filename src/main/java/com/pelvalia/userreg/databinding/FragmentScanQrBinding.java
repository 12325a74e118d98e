/*
 * Wraps an inflated scan-QR layout and exposes its barcode scanner view, text view and button as
 * final fields, found through a table of view ids. The static inflate and bind methods are the
 * entry points, and every path ends in the constructor. The constructor maps the view tree once,
 * clears the RelativeLayout's tag and marks the binding dirty. No variables or expressions are
 * bound, so executeBindings only resets the dirty flags, and hasPendingBindings reports whether
 * that has happened yet.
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

public class FragmentScanQrBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is not in the
     * table and holds the RelativeLayout read in the constructor, which is why the table starts at
     * 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barcode_scanner, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.button3, 3);
    }
    
    public FragmentScanQrBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        super(bindingComponent, root, 0);
        // Four slots: the RelativeLayout at 0 plus the three id-mapped views; the casts below
        // depend on these indices matching the table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.barcodeScanner = (com.journeyapps.barcodescanner.BarcodeView) bindings[1];
        this.button3 = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // Assigning rather than OR-ing leaves exactly one pending bit; in the constructor this
            // replaces the all-ones value mDirtyFlags starts with.
            mDirtyFlags = 0x1L;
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
        return variableSet;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // Reads and clears the flags under the same lock as invalidateAll, so a bit set while
            // this runs is kept for the next pass; with nothing to bind, clearing them is the
            // whole effect.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public final com.journeyapps.barcodescanner.BarcodeView barcodeScanner;
    @NonNull
    public final android.widget.Button button3;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView textView;
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentScanQrBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentScanQrBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent)
    {
        return (FragmentScanQrBinding)DataBindingUtil
            .<FragmentScanQrBinding>inflate(inflater, R.layout.fragment_scan_qr, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static FragmentScanQrBinding inflate(@NonNull android.view.LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentScanQrBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent)
    {
        return bind(inflater.inflate(R.layout.fragment_scan_qr, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentScanQrBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentScanQrBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        // The view must carry this layout's root tag; any other view, including one with a null
        // tag, is rejected before the constructor runs.
        if (!"layout/fragment_scan_qr_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentScanQrBinding(bindingComponent, view);
    }
}
