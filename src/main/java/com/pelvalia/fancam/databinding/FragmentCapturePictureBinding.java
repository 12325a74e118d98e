/*
 * Declares the binding type for the fragment_capture_picture layout. It holds six view references
 * and the current CapturePictureViewModel, and leaves setCapture to concrete subclasses. The
 * static inflate and bind overloads go through DataBindingUtil, using either its default component
 * or one the caller supplies, and cast the ViewDataBinding it returns for this layout to this
 * type.
 */
package com.pelvalia.fancam.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.pelvalia.fancam.ui_capture.CapturePictureViewModel;

public abstract class FragmentCapturePictureBinding extends ViewDataBinding {
    @NonNull
    public final SurfaceView cameraPreview;

    @NonNull
    public final Button captureButton;

    @NonNull
    public final Button flash;

    @NonNull
    public final Button flipCameraButton;

    @NonNull
    public final android.widget.ImageView overlay;

    @NonNull
    public final SeekBar seekBar;

    /**
     * Written by the subclasses' setCapture and returned by getCapture; it is null until a model
     * is set.
     */
    protected CapturePictureViewModel mCapture;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass registers. The
     * view arguments come from the subclass's mapped bindings array.
     */
    protected FragmentCapturePictureBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
         SurfaceView cameraPreview,  Button captureButton,  Button flash,  Button flipCameraButton,  android.widget.ImageView overlay,  SeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraPreview = cameraPreview;
        this.captureButton = captureButton;
        this.flash = flash;
        this.flipCameraButton = flipCameraButton;
        this.overlay = overlay;
        this.seekBar = seekBar;
    }
    /**
     * Implementations register the model for change callbacks, mark it dirty and request a rebind.
     */
    public abstract void setCapture(@Nullable CapturePictureViewModel Capture);

    @Nullable
    public CapturePictureViewModel getCapture() {
        return mCapture;
    }

    @NonNull
    public static FragmentCapturePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Shorthand that supplies DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCapturePictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCapturePictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCapturePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the implementation registered for fragment_capture_picture, and
        // the result is cast to this abstract type.
        return (FragmentCapturePictureBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_capture_picture, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCapturePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false leaves the new root detached; the caller must add
        // it to a parent itself.
        return (FragmentCapturePictureBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_capture_picture, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCapturePictureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated, through ViewDataBinding's static bind helper,
        // keyed by this layout's id.
        return (FragmentCapturePictureBinding)bind(bindingComponent, view, com.pelvalia.EAPlay.R.layout.fragment_capture_picture);
    }
}
