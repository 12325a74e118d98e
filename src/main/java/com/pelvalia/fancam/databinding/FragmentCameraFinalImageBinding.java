/*
 * Binds a CameraFinalImageViewModel to the views of the fragment_camera_final_image layout. The
 * constructor maps the layout's views into five slots, keeps the ones it needs and marks
 * everything dirty. setFinalImage stores the model, registers it as observable slot 0 and requests
 * a rebind. executeBindings then reads the model's background and done button and applies them
 * through ElementBindingAdapters. Dirty bit 0x1 means the model changed and 0x2 means a full
 * rebind, and mDirtyFlags is read and written only under the instance lock.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.pelvalia.EAPlay.R;
import com.pelvalia.fancam.BR;
import com.pelvalia.fancam.ui_capture.CameraFinalImageViewModel;
import com.pelvalia.fancam.ui_sharing.ShareView;
import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class FragmentCameraFinalImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views have ids but no binding expressions, and are mapped to their slots in the
        // bindings array. Slots 0 and 1, the root and the done button, are found through their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.finalImagePhoto, 2);
        sViewsWithIds.put(R.id.finalImageShareSwitch, 3);
        sViewsWithIds.put(R.id.sharing, 4);
    }

    @NonNull
    public final Button finalImageDoneButton;
    @NonNull
    public final ImageView finalImagePhoto;
    @NonNull
    public final Switch finalImageShareSwitch;
    @Nullable
    private CameraFinalImageViewModel mFinalImage;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ShareView sharing;

    public FragmentCameraFinalImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observable local fields; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.finalImageDoneButton = (Button) bindings[1];
        // The tags on the root and the done button only served to find them in mapBindings, so
        // they are cleared.
        this.finalImageDoneButton.setTag(null);
        this.finalImagePhoto = (ImageView) bindings[2];
        this.finalImageShareSwitch = (Switch) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sharing = (ShareView) bindings[4];
        setRootTag(root);
        // Starts with a full rebind, so both adapters run once with null elements even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.finalImage == variableId) {
            setFinalImage((CameraFinalImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFinalImage(@Nullable CameraFinalImageViewModel FinalImage) {
        // Moves the change listener from any previous model to this one, or drops it for null,
        // before the field is replaced.
        updateRegistration(0, FinalImage);
        this.mFinalImage = FinalImage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.finalImage);
        super.requestRebind();
    }

    @Nullable
    public CameraFinalImageViewModel getFinalImage() {
        return mFinalImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFinalImage((CameraFinalImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFinalImage(CameraFinalImageViewModel FinalImage, int fieldId) {
        // Only whole-object notifications (_all) mark the model dirty. A change naming a single
        // property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving while bindings run
        // sets a fresh flag for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GraphicElement background = null;
        CameraFinalImageViewModel finalImage = mFinalImage;
        ButtonElement doneButton = null;

        // Mask 0x3 covers both the model-changed bit and the full-rebind bit. With a null model
        // both elements stay null and the adapters receive null.
        if ((dirtyFlags & 0x3L) != 0) {


                if (finalImage != null) {
                    // read finalImage.background
                    background = finalImage.getBackground();
                    // read finalImage.doneButton
                    doneButton = finalImage.getDoneButton();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ElementBindingAdapters.bindButtonElement(this.finalImageDoneButton, doneButton);
            ElementBindingAdapters.bindGraphicElement(this.mboundView0, background);
        }
    }
    @NonNull
    public static FragmentCameraFinalImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraFinalImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCameraFinalImageBinding)DataBindingUtil.<FragmentCameraFinalImageBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_camera_final_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCameraFinalImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraFinalImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_camera_final_image, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCameraFinalImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraFinalImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag from data binding processing. Any other view,
        // including the root of a different layout, is rejected with a RuntimeException.
        if (!"layout/fragment_camera_final_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCameraFinalImageBinding(bindingComponent, view);
    }
}
