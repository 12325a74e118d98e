/*
 * Declares the view fields and the variable accessor for the fragment_camera_merge_images layout,
 * and leaves construction and binding to a subclass such as FragmentCameraMergeImagesBindingImpl.
 * The subclass passes already-mapped views into the protected constructor and implements setMerge,
 * which stores mMerge. The static inflate and bind methods go through DataBindingUtil or
 * ViewDataBinding.bind with this layout's id. Those calls create the matching binding, and the
 * result is cast to this type.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.fancam.ui_capture.CameraMergeImagesViewModel;
import com.pelvalia.fancam.ui_capture.CustomImageView;

public abstract class FragmentCameraMergeImagesBinding extends ViewDataBinding {
    @NonNull
    public final TextView changeOverlayCaption;
    @NonNull
    public final Button doneBtn;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView instructionalOverlay;
    @NonNull
    public final RelativeLayout mergeImagesControlsContainer;
    @NonNull
    public final ImageView mergeImagesOverlay;
    @NonNull
    public final CustomImageView mergeImagesPhoto;
    @NonNull
    public final Button nextOverlayButton;
    @NonNull
    public final Button previousOverlayButton;
    /**
     * Written by the subclass's setMerge. It stays null until a model is set, and getMerge returns
     * it as is.
     */
    protected CameraMergeImagesViewModel mMerge;

    protected FragmentCameraMergeImagesBinding(@Nullable DataBindingComponent bindingComponent,
                                               @Nullable View root,
                                               int localFieldCount,
                                               TextView changeOverlayCaption,
                                               Button doneBtn,
                                               FrameLayout frame,
                                               ImageView instructionalOverlay,
                                               RelativeLayout mergeImagesControlsContainer,
                                               ImageView mergeImagesOverlay,
                                               CustomImageView mergeImagesPhoto,
                                               Button nextOverlayButton,
                                               Button previousOverlayButton) {
        // localFieldCount is how many observable fields the subclass registers; the impl passes 1,
        // for the merge model.
        super (bindingComponent, root, localFieldCount);
        this.changeOverlayCaption = changeOverlayCaption;
        this.doneBtn = doneBtn;
        this.frame = frame;
        this.instructionalOverlay = instructionalOverlay;
        this.mergeImagesControlsContainer = mergeImagesControlsContainer;
        this.mergeImagesOverlay = mergeImagesOverlay;
        this.mergeImagesPhoto = mergeImagesPhoto;
        this.nextOverlayButton = nextOverlayButton;
        this.previousOverlayButton = previousOverlayButton;
    }
    /**
     * FragmentCameraMergeImagesBindingImpl stores the model in mMerge, registers it for change
     * notices and schedules a rebind.
     */
    public abstract void setMerge(@Nullable CameraMergeImagesViewModel merge);

    @Nullable
    public CameraMergeImagesViewModel getMerge() {
        return mMerge;
    }

    @NonNull
    public static FragmentCameraMergeImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraMergeImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for its root view.
        // attachToRoot decides whether the inflated tree is added to root.
        return (FragmentCameraMergeImagesBinding)DataBindingUtil.<FragmentCameraMergeImagesBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_camera_merge_images, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCameraMergeImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraMergeImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the three-argument form, this passes no parent and never attaches, so no parent's
        // layout parameters are applied to the root.
        return (FragmentCameraMergeImagesBinding)DataBindingUtil.<FragmentCameraMergeImagesBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_camera_merge_images, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCameraMergeImagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCameraMergeImagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an existing view by this layout id. The cast assumes that the binding created for
        // that view is this type.
        return (FragmentCameraMergeImagesBinding)bind(bindingComponent, view, com.pelvalia.EAPlay.R.layout.fragment_camera_merge_images);
    }
}
