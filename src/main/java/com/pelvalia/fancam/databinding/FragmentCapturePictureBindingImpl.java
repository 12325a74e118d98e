/*
 * Connects the capture-picture layout to a CapturePictureViewModel using three dirty bits.
 * setCapture and whole-object notifications from the model set bit 0, a property-36 notification
 * sets bit 1, and invalidateAll sets bit 2. executeBindings rebinds the flash button when any bit
 * is set. The capture and flip buttons are rebound only when bit 0 or bit 2 is set, so a change to
 * property 36 alone touches just the flash button.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvalia.EAPlay.R;
import com.pelvalia.fancam.ui_capture.CapturePictureViewModel;

public class FragmentCapturePictureBindingImpl extends FragmentCapturePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The preview, overlay and seek bar have no binding expressions, so they are found by id
        // into slots 4 to 6; slots 0 to 3 come from binding tags.
        sViewsWithIds.put(R.id.cameraPreview, 4);
        sViewsWithIds.put(R.id.overlay, 5);
        sViewsWithIds.put(R.id.seekBar, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCapturePictureBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots cover indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentCapturePictureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, the capture model at local id 0. Slot 1 is the flip button, slot 2
        // the flash button and slot 3 the capture button.
        super(bindingComponent, root, 1
                , (android.view.SurfaceView) bindings[4]
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.SeekBar) bindings[6]
        );
        this.captureButton.setTag(null);
        this.flash.setTag(null);
        this.flipCameraButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns bit 2, the full-rebind bit, and overwrites the others. It satisfies
                // both masks, 0x7 and 0x5, so all three buttons rebind.
                mDirtyFlags = 0x4L;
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
        // 12 is the variable id for capture. Any other id returns false.
        if (12 == variableId) {
            setCapture((CapturePictureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCapture(@Nullable CapturePictureViewModel Capture) {
        // The listener moves to the new model at local field 0, so its notifications arrive at
        // onFieldChange.
        updateRegistration(0, Capture);
        this.mCapture = Capture;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCapture((CapturePictureViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCapture(CapturePictureViewModel Capture, int fieldId) {
        // fieldId 0 is a whole-object change. It sets bit 0, which passes both masks and rebinds
        // all three buttons.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == 36) {
                // Property 36 sets only bit 1, which passes the 0x7 mask but not 0x5, so only the
                // flash button is re-read.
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
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so changes made during binding
            // schedule a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvalia.fancam.ui_capture.CapturePictureViewModel capture = mCapture;
        com.pelvalia.mobilecore.models.elements.ButtonElement capture_captureButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement flashButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement capture_flipCameraButton = null;

        // 0x7 accepts any bit. The flash button getter runs for every dirty state when capture is
        // non-null.
        if ((dirtyFlags & 0x7L) != 0) {


                if (capture != null) {
                    // read capture.flashButton
                    flashButton = capture.getFlashButton();
                }


                // 0x5 excludes bit 1. For example, flags 0x2 give 0x2 & 0x5 = 0, so these getters
                // are skipped, while 0x2 & 0x7 = 2 still reads the flash button.
                if ((dirtyFlags & 0x5L) != 0) {

                        if (capture != null) {
                            // read capture.flipCameraButton
                            capture_flipCameraButton = capture.getFlipCameraButton();
                            // read capture.captureButton
                            capture_captureButton = capture.getCaptureButton();
                        }
                }
        }
        // With the same 0x5 mask, the capture and flip views are left untouched on a flash-only
        // change, rather than being bound to the null locals.
        if ((dirtyFlags & 0x5L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.captureButton, capture_captureButton);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.flipCameraButton, capture_flipCameraButton);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs on every pass that reaches here with any flag set, and binds null when
            // capture is null.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.flash, flashButton);
        }
    }
    // bit 0 (0x1L): capture changed; bit 1 (0x2L): capture's flash button changed; bit 2 (0x4L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
