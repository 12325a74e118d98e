/*
 * Connects a camera merge-images layout to a CameraMergeImagesViewModel. The public constructor
 * maps the inflated view tree into a ten-slot array, passes the typed views to the superclass and
 * forces a full first bind. setMerge and change callbacks from the registered view model set bits
 * in mDirtyFlags under this object's lock and then request a rebind. executeBindings later takes
 * and clears those bits and pushes the model's label, button and graphic elements into the views
 * through ElementBindingAdapters. The view model is the only observed field, at local field id 0.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelvalia.EAPlay.R;

public class FragmentCameraMergeImagesBindingLandImpl extends FragmentCameraMergeImagesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views with no binding expression are looked up by id here, into slots 7 to 9; slots
        // 0 to 6 come from the views' binding tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.frame, 7);
        sViewsWithIds.put(R.id.mergeImagesPhoto, 8);
        sViewsWithIds.put(R.id.mergeImagesOverlay, 9);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCameraMergeImagesBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array and must exceed the highest slot index used, which
        // is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentCameraMergeImagesBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this class tracks: the merge view model at
        // local id 0. Slots map to views as follows: 6 caption, 3 done, 7 frame, 1 overlay, 2
        // controls container, 9 overlay image, 8 photo, 5 next, 4 previous.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[6]
                , (android.widget.Button) bindings[3]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (com.pelvalia.fancam.ui_capture.CustomImageView) bindings[8]
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[4]
        );
        this.changeOverlayCaption.setTag(null);
        this.doneBtn.setTag(null);
        this.instructionalOverlay.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mergeImagesControlsContainer.setTag(null);
        this.nextOverlayButton.setTag(null);
        this.previousOverlayButton.setTag(null);
        // The root tag is set before invalidateAll, so the first rebind runs on a fully mapped
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns bit 1 rather than OR-ing it in, which drops any single pending bit.
                // That is harmless, because executeBindings tests the mask 0x3 and any set bit
                // rebinds every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the variable id for merge. For any other id the method returns false, so the
        // caller can tell the value was not taken.
        if (50 == variableId) {
            setMerge((com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMerge(@Nullable com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel Merge) {
        // updateRegistration moves the change listener from the previous model to the new one at
        // local field 0, so later notifications from the model reach onFieldChange.
        updateRegistration(0, Merge);
        this.mMerge = Merge;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMerge((com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMerge(com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel Merge, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the binding dirty. A notification for any
        // single property returns false and schedules no rebind.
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
        // The flags are copied and zeroed under the lock, so a change that arrives while binding
        // runs sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvalia.mobilecore.models.elements.GraphicElement instructionalOverlayBackground = null;
        com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel merge = mMerge;
        com.pelvalia.mobilecore.models.elements.LabelElement merge_changeOverlayCaption = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement merge_doneButton = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement merge_background = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement merge_nextOverlayButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement merge_previousOverlayButton = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement merge_buttonBar = null;

        // The mask is 0x3, that is bit 0 or bit 1. For example, after setMerge the flags are 0x1,
        // 0x1 & 0x3 = 1, and all seven getters are read.
        if ((dirtyFlags & 0x3L) != 0) {





                // With a null model, every local stays null, and the adapters below are still
                // called with null values.
                if (merge != null) {
                    // read merge.instructionalOverlay
                    instructionalOverlayBackground = merge.getInstructionalOverlay();
                    // read merge.background
                    merge_background = merge.getBackground();
                    // read merge.doneButton
                    merge_doneButton = merge.getDoneButton();
                    // read merge.nextOverlayButton
                    merge_nextOverlayButton = merge.getNextOverlayButton();
                    // read merge.changeOverlayCaption
                    merge_changeOverlayCaption = merge.getChangeOverlayCaption();
                    // read merge.buttonBar
                    merge_buttonBar = merge.getButtonBar();
                    // read merge.previousOverlayButton
                    merge_previousOverlayButton = merge.getPreviousOverlayButton();
                }
        }

        // The same mask as above, so all seven views are rebound together. The root layout takes
        // the background, and the controls container takes the button bar. The frame, photo and
        // overlay-image slots receive no binding.
        if ((dirtyFlags & 0x3L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.changeOverlayCaption, merge_changeOverlayCaption);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.doneBtn, merge_doneButton);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.instructionalOverlay, instructionalOverlayBackground);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, merge_background);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mergeImagesControlsContainer, merge_buttonBar);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.nextOverlayButton, merge_nextOverlayButton);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.previousOverlayButton, merge_previousOverlayButton);
        }
    }
    // bit 0 (0x1L): merge changed; bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
