/*
 * Connects the capture-picture layout to a CapturePictureViewModel using three dirty bits.
 * setCapture and whole-object model notifications set bit 0, a property-36 notification sets bit
 * 1, and invalidateAll sets bit 2. When executeBindings runs, it rebinds the flash button for any
 * bit. It rebinds the capture and flip buttons only for bit 0 or bit 2, so a property-36 change
 * alone updates only the flash button.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvalia.EAPlay.R;
import com.pelvalia.fancam.ui_capture.CapturePictureViewModel;

public class FragmentCapturePictureBindingLandImpl extends FragmentCapturePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without expressions (the preview, overlay and seek bar) are located by id into
        // slots 4 to 6; the tagged views fill slots 0 to 3.
        sViewsWithIds.put(R.id.cameraPreview, 4);
        sViewsWithIds.put(R.id.overlay, 5);
        sViewsWithIds.put(R.id.seekBar, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCapturePictureBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 covers slot indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentCapturePictureBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: capture at local id 0. Slots 1, 2 and 3 hold the flip, flash and
        // capture buttons.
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
                // This overwrites the flags with bit 2 only. That bit passes both the 0x7 and the
                // 0x5 tests, so every button is rebound.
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
        // Only variable id 12, capture, is accepted. Other ids leave state unchanged and return
        // false.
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
        // This re-registers the change listener on the new model at local field 0, detaching it
        // from any previous model.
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
        // A whole-object notification (fieldId 0) sets bit 0, which leads to a rebind of all three
        // buttons.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        else if (fieldId == 36) {
                // Property 36 sets bit 1 alone, which is within 0x7 but outside 0x5, so only the
                // flash button refreshes.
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
            // Copying and zeroing inside the lock keeps notifications that arrive during binding
            // from being lost; they set new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvalia.fancam.ui_capture.CapturePictureViewModel capture = mCapture;
        com.pelvalia.mobilecore.models.elements.ButtonElement capture_captureButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement flashButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement capture_flipCameraButton = null;

        // Any of the three bits passes 0x7. The flash getter is read whenever capture is non-null.
        if ((dirtyFlags & 0x7L) != 0) {


                if (capture != null) {
                    // read capture.flashButton
                    flashButton = capture.getFlashButton();
                }


                // 0x5 covers bits 0 and 2 only. With flags 0x2, 0x2 & 0x5 = 0, so the flip and
                // capture getters are not called.
                if ((dirtyFlags & 0x5L) != 0) {

                        if (capture != null) {
                            // read capture.flipCameraButton
                            capture_flipCameraButton = capture.getFlipCameraButton();
                            // read capture.captureButton
                            capture_captureButton = capture.getCaptureButton();
                        }
                }
        }
        // Guarding the adapter calls with the same mask keeps a flash-only change from overwriting
        // these two buttons with null locals.
        if ((dirtyFlags & 0x5L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.captureButton, capture_captureButton);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.flipCameraButton, capture_flipCameraButton);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This binds the flash button on every pass with a nonzero snapshot, passing null when
            // capture is null.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.flash, flashButton);
        }
    }
    // bit 0 (0x1L): capture changed; bit 1 (0x2L): capture's flash button changed; bit 2 (0x4L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
