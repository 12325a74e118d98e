/*
 * Binds a photo-list view model to a layout with a background, a button bar, a RecyclerView and
 * three column-selector buttons. setPhotoListLayout observes the model, and
 * onChangePhotoListLayout turns each changed field id into one dirty bit, as laid out in the flag
 * table at the end. executeBindings snapshots those bits, reads only the model properties whose
 * bits are set, and hands them to binding adapters. Clicks on the three selectors go through
 * _internalCallbackOnClick, which sets the model's column count to 1, 2 or 3. If the model then
 * reports field 15, bit 0x10 is set and the next pass redraws the grid and the button alphas.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.EAPlay.R;

@SuppressWarnings("unchecked")
public class FragmentPhotoListBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // deleteTextView has no binding expression and is found by its id at slot 6, so its tag is
        // never cleared below.
        sViewsWithIds.put(R.id.deleteTextView, 6);
    }
    // views
    @NonNull
    public final android.widget.TextView deleteTextView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.support.v7.widget.RecyclerView photoList;
    @NonNull
    public final android.widget.ImageButton singleColumnSelector;
    @NonNull
    public final android.widget.ImageButton threeColumnSelector;
    @NonNull
    public final android.widget.ImageButton twoColumnSelector;
    // variables
    @Nullable
    private com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel mPhotoListLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentPhotoListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable object is tracked: the list model, under local id 0.
        super(bindingComponent, root, 1);
        // Seven slots: indexes 0 to 5 come from tagged views, and 6 comes from the id lookup
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.deleteTextView = (android.widget.TextView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.photoList = (android.support.v7.widget.RecyclerView) bindings[5];
        this.photoList.setTag(null);
        this.singleColumnSelector = (android.widget.ImageButton) bindings[2];
        this.singleColumnSelector.setTag(null);
        this.threeColumnSelector = (android.widget.ImageButton) bindings[4];
        this.threeColumnSelector.setTag(null);
        this.twoColumnSelector = (android.widget.ImageButton) bindings[3];
        this.twoColumnSelector.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is flag 8, the full-refresh bit; every mask in executeBindings includes
                // it, so the first pass binds all views and attaches the click listeners.
                mDirtyFlags = 0x100L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 63 is accepted; other ids return false.
        if (63 == variableId) {
            setPhotoListLayout((com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhotoListLayout(@Nullable com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel PhotoListLayout) {
        // Stops observing any previous model and observes this one under local id 0; a null model
        // leaves nothing observed.
        updateRegistration(0, PhotoListLayout);
        this.mPhotoListLayout = PhotoListLayout;
        synchronized(this) {
            // Bit 0x1 falls inside every read-and-update mask, so a replaced model refreshes every
            // bound property, although the click listeners are left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel getPhotoListLayout() {
        return mPhotoListLayout;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePhotoListLayout((com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhotoListLayout(com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel PhotoListLayout, int fieldId) {
        // Field id 0 means the whole model changed and sets bit 0x1; each named field below sets
        // its own single bit so that only its own views rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // background
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            // buttonBar
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 72) {
            // singleColumnButton
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            // columnCount
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 81) {
            // twoColumnsButton
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 78) {
            // threeColumnsButton
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 64) {
            // photos
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local copy of the bits, so the branch bits ORed in below never reach
        // mDirtyFlags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean photoListLayoutColumnCountInt2 = false;
        com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel photoListLayout = mPhotoListLayout;
        int photoListLayoutColumnCount = 0;
        float photoListLayoutColumnCountInt3AlphaFloat0Point5alphaFloat1Point0 = 0;
        float photoListLayoutColumnCountInt1AlphaFloat0Point5alphaFloat1Point0 = 0;
        com.pelvalia.mobilecore.models.elements.GraphicElement photoListLayoutBackground = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement photoListLayoutButtonBar = null;
        java.util.ArrayList photoListLayoutPhotos = null;
        boolean photoListLayoutColumnCountInt1 = false;
        com.pelvalia.mobilecore.models.elements.ButtonElement photoListLayoutSingleColumnButton = null;
        boolean photoListLayoutColumnCountInt3 = false;
        float photoListLayoutColumnCountInt2AlphaFloat0Point5alphaFloat1Point0 = 0;
        com.pelvalia.mobilecore.models.elements.ButtonElement photoListLayoutThreeColumnsButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement photoListLayoutTwoColumnsButton = null;

        // 0x1ff covers bits 0 to 8, meaning any model-related change or a full refresh.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x111 means the model was replaced, a full refresh is pending, or columnCount
            // changed.
            if ((dirtyFlags & 0x111L) != 0) {

                    // A null model leaves the count at 0, so all three equality tests are false
                    // and each button gets alpha 0.5.
                    if (photoListLayout != null) {
                        // read photoListLayout.columnCount
                        photoListLayoutColumnCount = photoListLayout.getColumnCount();
                    }


                    // read photoListLayout.columnCount == 2
                    photoListLayoutColumnCountInt2 = (photoListLayoutColumnCount) == (2);
                    // read photoListLayout.columnCount == 3
                    photoListLayoutColumnCountInt3 = (photoListLayoutColumnCount) == (3);
                    // read photoListLayout.columnCount == 1
                    photoListLayoutColumnCountInt1 = (photoListLayoutColumnCount) == (1);
                // Records which branch of the == 2 test was taken: bit 10 for true and bit 9 for
                // false, per the flag table. The next two blocks do the same for == 3 and == 1.
                if((dirtyFlags & 0x111L) != 0) {
                    if(photoListLayoutColumnCountInt2) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(photoListLayoutColumnCountInt3) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(photoListLayoutColumnCountInt1) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read photoListLayout.columnCount == 2 ? 1.0f : 0.5f
                    photoListLayoutColumnCountInt2AlphaFloat0Point5alphaFloat1Point0 = ((photoListLayoutColumnCountInt2) ? (1.0f) : (0.5f));
                    // read photoListLayout.columnCount == 3 ? 1.0f : 0.5f
                    photoListLayoutColumnCountInt3AlphaFloat0Point5alphaFloat1Point0 = ((photoListLayoutColumnCountInt3) ? (1.0f) : (0.5f));
                    // read photoListLayout.columnCount == 1 ? 1.0f : 0.5f
                    photoListLayoutColumnCountInt1AlphaFloat0Point5alphaFloat1Point0 = ((photoListLayoutColumnCountInt1) ? (1.0f) : (0.5f));
            }
            // 0x181 means the model was replaced, its photos changed, or a full refresh is
            // pending.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.photos
                        photoListLayoutPhotos = photoListLayout.getPhotos();
                    }
            }
            // 0x109 covers the single-column button property, and the masks below each pair one
            // property bit with 0x1 and 0x100.
            if ((dirtyFlags & 0x109L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.singleColumnButton
                        photoListLayoutSingleColumnButton = photoListLayout.getSingleColumnButton();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.buttonBar
                        photoListLayoutButtonBar = photoListLayout.getButtonBar();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.background
                        photoListLayoutBackground = photoListLayout.getBackground();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.threeColumnsButton
                        photoListLayoutThreeColumnsButton = photoListLayout.getThreeColumnsButton();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                    if (photoListLayout != null) {
                        // read photoListLayout.twoColumnsButton
                        photoListLayoutTwoColumnsButton = photoListLayout.getTwoColumnsButton();
                    }
            }
        }
        // Each view update uses the same mask as the read that fed it, so it never applies a stale
        // or unread value.
        if ((dirtyFlags & 0x103L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, photoListLayoutBackground);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView1, photoListLayoutButtonBar);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // The RecyclerView gets the raw count, which can be 0 when the model is null.
            com.pelvalia.fancam.ui_gallery.CameraRollPhotoListFragment.bindColumnCount(this.photoList, photoListLayoutColumnCount);
            // View.setAlpha exists only from API 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {

                // Example: with columnCount 3, the three-column button gets 1.0 while the single-
                // and two-column buttons get 0.5, highlighting the current choice.
                this.singleColumnSelector.setAlpha(photoListLayoutColumnCountInt1AlphaFloat0Point5alphaFloat1Point0);
                this.threeColumnSelector.setAlpha(photoListLayoutColumnCountInt3AlphaFloat0Point5alphaFloat1Point0);
                this.twoColumnSelector.setAlpha(photoListLayoutColumnCountInt2AlphaFloat0Point5alphaFloat1Point0);
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // A null model passes a null list to bindPhotos.
            com.pelvalia.fancam.ui_gallery.CameraRollPhotoListFragment.bindPhotos(this.photoList, photoListLayoutPhotos);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.singleColumnSelector, photoListLayoutSingleColumnButton);
        }
        // Listeners are attached only on a full refresh. Replacing the model does not reattach
        // them, because each click reads mPhotoListLayout at the moment it happens.
        if ((dirtyFlags & 0x100L) != 0) {

            this.singleColumnSelector.setOnClickListener(mCallback1);
            this.threeColumnSelector.setOnClickListener(mCallback3);
            this.twoColumnSelector.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.threeColumnSelector, photoListLayoutThreeColumnsButton);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.twoColumnSelector, photoListLayoutTwoColumnsButton);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 is the single-column
        // button, 2 is two columns and 3 is three columns.
        switch(sourceId) {
            case 1: {
                // photoListLayout
                com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel photoListLayout = mPhotoListLayout;
                // photoListLayout != null
                boolean photoListLayoutJavaLangObjectNull = false;



                // With no model bound, the click does nothing.
                photoListLayoutJavaLangObjectNull = (photoListLayout) != (null);
                if (photoListLayoutJavaLangObjectNull) {




                    // Changes only the model here; the views update later through the model's
                    // change notice for columnCount.
                    photoListLayout.setColumnCount(1);
                }
                break;
            }
            case 2: {
                // photoListLayout
                com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel photoListLayout = mPhotoListLayout;
                // photoListLayout != null
                boolean photoListLayoutJavaLangObjectNull = false;



                photoListLayoutJavaLangObjectNull = (photoListLayout) != (null);
                if (photoListLayoutJavaLangObjectNull) {




                    // Same path as case 1, selecting two columns.
                    photoListLayout.setColumnCount(2);
                }
                break;
            }
            case 3: {
                // photoListLayout
                com.pelvalia.fancam.ui_gallery.CameraRollPhotoListViewModel photoListLayout = mPhotoListLayout;
                // photoListLayout != null
                boolean photoListLayoutJavaLangObjectNull = false;



                photoListLayoutJavaLangObjectNull = (photoListLayout) != (null);
                if (photoListLayoutJavaLangObjectNull) {




                    // Same path as case 1, selecting three columns.
                    photoListLayout.setColumnCount(3);
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentPhotoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets the framework inflate the layout and build the binding, attaching to root only if
        // attachToRoot is true.
        return (FragmentPhotoListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_photo_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's tag is checked.
        return bind(inflater.inflate(R.layout.fragment_photo_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPhotoListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException rather than being mapped
        // against the wrong view slots.
        if (!"layout/fragment_photo_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPhotoListBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): photoListLayout
        flag 1 (0x2L): photoListLayout.background
        flag 2 (0x4L): photoListLayout.buttonBar
        flag 3 (0x8L): photoListLayout.singleColumnButton
        flag 4 (0x10L): photoListLayout.columnCount
        flag 5 (0x20L): photoListLayout.twoColumnsButton
        flag 6 (0x40L): photoListLayout.threeColumnsButton
        flag 7 (0x80L): photoListLayout.photos
        flag 8 (0x100L): null
        flag 9 (0x200L): photoListLayout.columnCount == 2 ? 1.0f : 0.5f
        flag 10 (0x400L): photoListLayout.columnCount == 2 ? 1.0f : 0.5f
        flag 11 (0x800L): photoListLayout.columnCount == 1 ? 1.0f : 0.5f
        flag 12 (0x1000L): photoListLayout.columnCount == 1 ? 1.0f : 0.5f
        flag 13 (0x2000L): photoListLayout.columnCount == 3 ? 1.0f : 0.5f
        flag 14 (0x4000L): photoListLayout.columnCount == 3 ? 1.0f : 0.5f
    flag mapping end*/
}
