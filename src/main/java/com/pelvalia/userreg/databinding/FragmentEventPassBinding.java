/*
 * Binds an EventPassViewModel to the event pass screen: the background, the QR frame, the QR code
 * image, a layered animation, a video, the visibility of the video's container and the scanner
 * button. Setting the view model, or getting a change notice from it, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings later snapshots and clears those bits. It calls only the
 * getters whose bits are set and pushes their values into the views through ElementBindingAdapters
 * or the ImageView drawable adapter. Instances come from the static inflate and bind factories,
 * which require the root view to carry this layout's tag.
 */
package com.pelvalia.userreg.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.userreg.viewmodels.EventPassViewModel;

public class FragmentEventPassBinding extends ViewDataBinding {
    /**
     * Both tables are null, so mapBindings gets no included layouts and no views looked up by id
     * alone, and every bound view comes from the tagged indices read in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView epImageView;
    @NonNull
    public final VideoView epVideoView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView2;
    @NonNull
    public final ImageView qrCodeImage;
    @NonNull
    public final Button scannerButton;

    /**
     * Stays null until setEventPass is called; while it is null, executeBindings pushes null
     * elements and a false showVideo into the views.
     */
    @Nullable
    private EventPassViewModel mEventPass;
    /**
     * Bitset laid out in the flag mapping at the end of the class and guarded by this. It starts
     * at -1L (all bits set), so hasPendingBindings reports true even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentEventPassBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot; the view model is registered in it as local
        // field id 0.
        super(bindingComponent, root, 1);
        // Collects the 7 bound views by their index in the layout; each is then cast to its widget
        // type and has its binding tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.epImageView = (ImageView) bindings[3];
        this.epImageView.setTag(null);
        this.epVideoView = (VideoView) bindings[4];
        this.epVideoView.setTag(null);
        this.imageView2 = (ImageView) bindings[1];
        this.imageView2.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.qrCodeImage = (ImageView) bindings[5];
        this.qrCodeImage.setTag(null);
        this.scannerButton = (Button) bindings[6];
        this.scannerButton.setTag(null);
        // Stores this binding on the root view so that it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind, so the views get their values without a call to
        // setEventPass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x100 is part of every mask in executeBindings, so
            // this bit alone makes the next pass re-read every property and update all seven
            // views.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1L and the bits set by
            // setEventPass or onChangeEventPass that executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is accepted, and it goes to setEventPass; any other id, or a call
        // with no such variable, returns false and changes nothing.
        if (29 == variableId) {
            setEventPass((EventPassViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEventPass(@Nullable EventPassViewModel EventPass) {
        // Moves the change listener in slot 0 from the old view model to the new one (or drops it
        // for null), so later property notices reach onFieldChange with localFieldId 0.
        updateRegistration(0, EventPass);
        this.mEventPass = EventPass;
        synchronized (this) {
            // 0x1 is included in every mask in executeBindings, so replacing the view model
            // re-reads all seven properties on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Nullable
    public EventPassViewModel getEventPass() {
        return mEventPass;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other localFieldId returns false, which means no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeEventPass((EventPassViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventPass(EventPassViewModel EventPass, int fieldId) {
        // Each known field id ORs in one property bit and returns true, which schedules a rebind.
        // For example, fieldId 67 sets 0x4, which only mask 0x105 contains, so only imageView2
        // gets its frame rebound.
        if (fieldId == 0) {
            // all properties
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // eventPass.background
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 67) {
            // eventPass.qrCodeFrame
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 71) {
            // eventPass.showVideo
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // eventPass.animation
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 85) {
            // eventPass.video
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 66) {
            // eventPass.qrCode
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 68) {
            // eventPass.scanButtonLayout
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unknown field id sets no bit and returns false, so that notice updates no view.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a change arriving during binding sets a
        // fresh bit for the next pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable qrCodeAndroidDrawableQrCode = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement videoGraphicVideo = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement scannerButtonScanButtonLayout = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement backgroundEventPassBackground = null;
        int showVideoViewVISIBLEViewINVISIBLE = 0;
        com.pelvalia.mobilecore.models.elements.GraphicLayeredAnimationElement imageViewAnimationGraphicAnimation = null;
        boolean showVideoEventPassShowVideo = false;
        // The pass reads from one local copy, so every view is bound from the same view model even
        // if setEventPass runs meanwhile.
        com.pelvalia.userreg.viewmodels.EventPassViewModel eventPass = mEventPass;
        com.pelvalia.mobilecore.models.elements.GraphicElement qrCodeImageEventPassQrCodeFrameGraphicQrCodeFrame = null;

        // 0x1ff covers bits 0 through 8; if none of them is set, no getter is called.
        if ((dirtyFlags & 0x1ffL) != 0) {


                // Each mask is the property's own bit plus 0x1 (view model replaced) plus 0x100
                // (invalidateAll). For example, 0x105 = 0x100 | 0x4 | 0x1, so the frame is re-read
                // on any of those three events.
                if ((dirtyFlags & 0x105L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.qrCodeFrame
                        qrCodeImageEventPassQrCodeFrameGraphicQrCodeFrame = eventPass.getQrCodeFrame();
                    }
                }
                if ((dirtyFlags & 0x111L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.animation
                        imageViewAnimationGraphicAnimation = eventPass.getAnimation();
                    }
                }
                if ((dirtyFlags & 0x181L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.scanButtonLayout
                        scannerButtonScanButtonLayout = eventPass.getScanButtonLayout();
                    }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.video
                        videoGraphicVideo = eventPass.getVideo();
                    }
                }
                // A null view model leaves showVideo false, so the container becomes INVISIBLE.
                // That hides it but keeps its layout space, while true gives VISIBLE.
                if ((dirtyFlags & 0x109L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.showVideo
                        showVideoEventPassShowVideo = eventPass.getShowVideo();
                    }
                    if(showVideoEventPassShowVideo) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }


                    // read showVideo ? View.VISIBLE : View.INVISIBLE
                    showVideoViewVISIBLEViewINVISIBLE = ((showVideoEventPassShowVideo) ? (View.VISIBLE) : (View.INVISIBLE));
                }
                if ((dirtyFlags & 0x141L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.qrCode
                        qrCodeAndroidDrawableQrCode = eventPass.getQrCode();
                    }
                }
                if ((dirtyFlags & 0x103L) != 0) {
                    if (eventPass != null) {
                        // read eventPass.background
                        backgroundEventPassBackground = eventPass.getBackground();
                    }
                }
        }
        // The apply phase repeats the read masks, so a view is touched only when its value was
        // just re-read in this pass.
        if ((dirtyFlags & 0x111L) != 0) {

            ElementBindingAdapters.bindGraphicLayeredAnimationElement(this.epImageView, imageViewAnimationGraphicAnimation);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            ElementBindingAdapters.bindGraphicElement(this.epVideoView, videoGraphicVideo);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            ElementBindingAdapters.bindGraphicElement(this.imageView2, qrCodeImageEventPassQrCodeFrameGraphicQrCodeFrame);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            ElementBindingAdapters.bindGraphicElement(this.mboundView0, backgroundEventPassBackground);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // The FrameLayout holding the video is shown or hidden as a whole from showVideo,
            // apart from the element binding of epVideoView itself.
            this.mboundView2.setVisibility(showVideoViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // The QR code arrives as a plain Drawable, so it is set through the standard ImageView
            // adapter rather than an element adapter.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrCodeImage, qrCodeAndroidDrawableQrCode);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            ElementBindingAdapters.bindButtonElement(this.scannerButton, scannerButtonScanButtonLayout);
        }
    }

    @NonNull
    public static FragmentEventPassBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to
        // the full variant.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventPassBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_event_pass, attaches it to root only if attachToRoot
        // is true, and returns this binding for it.
        return android.databinding.DataBindingUtil.<FragmentEventPassBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_event_pass, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEventPassBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventPassBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root-tag check below also
        // applies here.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_event_pass, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEventPassBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventPassBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals the layout's root tag string is accepted; any other tag,
        // null included, throws a RuntimeException that shows the tag found.
        if (!"layout/fragment_event_pass_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEventPassBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): eventPass
        flag 1 (0x2L): eventPass.background
        flag 2 (0x4L): eventPass.qrCodeFrame
        flag 3 (0x8L): eventPass.showVideo
        flag 4 (0x10L): eventPass.animation
        flag 5 (0x20L): eventPass.video
        flag 6 (0x40L): eventPass.qrCode
        flag 7 (0x80L): eventPass.scanButtonLayout
        flag 8 (0x100L): null
        flag 9 (0x200L): showVideo false
        flag 10 (0x400L): showVideo true
    flag mapping end*/
}
