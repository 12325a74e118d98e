/*
 * Binds a photo view model onto a layout that holds an image view and a share view. The
 * constructor maps the three views and forces a full first pass. setPhoto or a change notice from
 * the model sets bits in mDirtyFlags under the object's lock and asks for a rebind.
 * executeBindings then takes and clears those bits and pushes the photo path, save flag and
 * fan-cam data into the views. Bit 0x1 means the model itself changed, 0x2 means field 34 changed,
 * and 0x4 means a full refresh.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.EAPlay.R;

@SuppressWarnings("unchecked")
public class FragmentPhotoBinding extends android.databinding.ViewDataBinding  {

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
    public final android.widget.ImageView galleryImage;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.pelvalia.fancam.ui_sharing.ShareView sharing;
    // variables
    @Nullable
    private com.pelvalia.fancam.ui_gallery.PhotoViewModel mPhoto;

    public FragmentPhotoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 passed to the base class is the number of observable objects this binding tracks;
        // the photo model is the only one, under local id 0.
        super(bindingComponent, root, 1);
        // Collects 3 views from the tree into indexed slots; with no includes and no id-only
        // views, only the tagged views are found.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.galleryImage = (android.widget.ImageView) bindings[1];
        // Clears the tag used to locate the view while mapping.
        this.galleryImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sharing = (com.pelvalia.fancam.ui_sharing.ShareView) bindings[2];
        this.sharing.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings run updates every view before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x4 alone falls inside both masks 0x5 and 0x7,
                // so every view update runs regardless of earlier bits.
                mDirtyFlags = 0x4L;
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
        // Only variable id 61 is accepted; any other id returns false so the caller knows this
        // binding ignored it.
        if (61 == variableId) {
            setPhoto((com.pelvalia.fancam.ui_gallery.PhotoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhoto(@Nullable com.pelvalia.fancam.ui_gallery.PhotoViewModel Photo) {
        // Stops observing any previous model and observes the new one under local id 0, so its
        // change notices reach onFieldChange case 0; a null model leaves nothing observed.
        updateRegistration(0, Photo);
        this.mPhoto = Photo;
        synchronized(this) {
            // OR keeps bits already pending from earlier changes that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.fancam.ui_gallery.PhotoViewModel getPhoto() {
        return mPhoto;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePhoto((com.pelvalia.fancam.ui_gallery.PhotoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhoto(com.pelvalia.fancam.ui_gallery.PhotoViewModel Photo, int fieldId) {
        // Field id 0 marks the whole model as changed (0x1), which redoes every read. Field 34
        // sets only 0x2. Example: with only 0x2 pending, 0x2 & 0x5 is 0, so the image and save
        // flag are left alone, but 0x2 & 0x7 is nonzero, so onFanCamAvailable runs again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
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
        // Takes and clears the bits under the lock, so a change that arrives during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean photoCanSave = false;
        com.pelvalia.fancam.ui_gallery.PhotoViewModel photo = mPhoto;
        java.lang.String photoPhotoPath = null;
        com.pelvalia.fancam.models.FanCam photoFanCam = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // canSave is read only for a new model or a full refresh, matching the 0x5 update
                // below.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (photo != null) {
                        // read photo.canSave
                        photoCanSave = photo.getCanSave();
                    }
                }
                // Path and fan-cam are read for any pending bit because the 0x7 update needs the
                // path too.
                if (photo != null) {
                    // read photo.photoPath
                    photoPhotoPath = photo.getPhotoPath();
                    // read photo.fanCam
                    photoFanCam = photo.getFanCam();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null model this passes a null path and a save flag of false.
            com.pelvalia.fancam.ui_gallery.CameraRollPhotoFragment.onPhotoPathAvailable(this.galleryImage, photoPhotoPath);
            this.sharing.setSave(photoCanSave);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.pelvalia.fancam.ui_gallery.CameraRollPhotoFragment.onFanCamAvailable(this.sharing, photoFanCam, photoPhotoPath);
        }
    }

    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets the framework inflate the layout and build the binding, attaching to root only if
        // attachToRoot is true.
        return (FragmentPhotoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_photo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's tag is checked.
        return bind(inflater.inflate(R.layout.fragment_photo, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPhotoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout throws a
        // RuntimeException instead of being cast wrongly.
        if (!"layout/fragment_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPhotoBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
