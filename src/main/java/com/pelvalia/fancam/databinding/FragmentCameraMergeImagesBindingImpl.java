/*
 * Binds a CameraMergeImagesViewModel to the merge-images layout. The public constructor maps the
 * layout's views into ten slots and hands them to the base class, then clears the binding tags and
 * marks everything dirty. setMerge registers the model as observable slot 0 and schedules a
 * rebind. executeBindings then reads seven elements from the model and applies them through
 * ElementBindingAdapters to the caption, three buttons, instructional overlay, root and controls
 * container. Dirty bits 0x1 and 0x2 both trigger that full pass.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvalia.EAPlay.R;
import com.pelvalia.fancam.BR;
import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class FragmentCameraMergeImagesBindingImpl extends FragmentCameraMergeImagesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 7 to 9 hold views found by id only. They have no expressions, so executeBindings
        // never touches frame, the photo or the overlay.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame, 7);
        sViewsWithIds.put(R.id.mergeImagesPhoto, 8);
        sViewsWithIds.put(R.id.mergeImagesOverlay, 9);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentCameraMergeImagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Java requires the constructor call to come first, so the slots are mapped inside the
        // this(...) argument and passed to the private constructor, which casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCameraMergeImagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so each
        // cast must match the slot its view was mapped to. Slot 0, the root, is kept in this
        // class.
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
        // The tags on slots 0 to 6 only served mapBindings and are cleared.
        this.changeOverlayCaption.setTag(null);
        this.doneBtn.setTag(null);
        this.instructionalOverlay.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mergeImagesControlsContainer.setTag(null);
        this.nextOverlayButton.setTag(null);
        this.previousOverlayButton.setTag(null);
        setRootTag(root);
        // The first pass runs with 0x2 set, so the adapters receive null elements if no model has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.merge == variableId) {
            setMerge((com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMerge(@Nullable com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel Merge) {
        // Moves the change listener from any previous model to the new one before mMerge is
        // replaced.
        updateRegistration(0, Merge);
        this.mMerge = Merge;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.merge);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMerge((com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMerge(com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel Merge, int fieldId) {
        // Only a whole-object notification marks the model dirty. A change naming one property
        // returns false, and no rebind follows.
        if (fieldId == BR._all) {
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
        // The flags are read and cleared in one locked step, so a change arriving during binding
        // leaves a flag for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GraphicElement instructionalOverlay = null;
        GraphicElement background = null;
        com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel merge = mMerge;
        com.pelvalia.mobilecore.models.elements.ButtonElement doneButton = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement nextOverlayButton = null;
        LabelElement changeOverlayCaption = null;
        GraphicElement buttonBar = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement previousOverlayButton = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all seven elements stay null, and each adapter below is called
                // with null.
                if (merge != null) {
                    // read merge.instructionalOverlay
                    instructionalOverlay = merge.getInstructionalOverlay();
                    // read merge.background
                    background = merge.getBackground();
                    // read merge.doneButton
                    doneButton = merge.getDoneButton();
                    // read merge.nextOverlayButton
                    nextOverlayButton = merge.getNextOverlayButton();
                    // read merge.changeOverlayCaption
                    changeOverlayCaption = merge.getChangeOverlayCaption();
                    // read merge.buttonBar
                    buttonBar = merge.getButtonBar();
                    // read merge.previousOverlayButton
                    previousOverlayButton = merge.getPreviousOverlayButton();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ElementBindingAdapters.bindLabelElement(this.changeOverlayCaption, changeOverlayCaption);
            ElementBindingAdapters.bindButtonElement(this.doneBtn, doneButton);
            ElementBindingAdapters.bindGraphicElement(this.instructionalOverlay, instructionalOverlay);
            ElementBindingAdapters.bindGraphicElement(this.mboundView0, background);
            ElementBindingAdapters.bindGraphicElement(this.mergeImagesControlsContainer, buttonBar);
            ElementBindingAdapters.bindButtonElement(this.nextOverlayButton, nextOverlayButton);
            ElementBindingAdapters.bindButtonElement(this.previousOverlayButton, previousOverlayButton);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): merge
        flag 1 (0x2L): null
    flag mapping end*/
}
