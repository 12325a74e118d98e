/*
 * Wraps a FinalImage template for data binding, and each getter returns a field straight from it.
 * Nothing calls notifyChange, so bound views read the values only when they bind.
 */
package com.pelvalia.fancam.ui_capture;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.fancam.models.FinalImage;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

/**
 * Exposes the final image template's background and done button to data binding.
 */
public class CameraFinalImageViewModel extends BaseObservable {
    /**
     * Only a reference is kept, so the getters read whatever the template holds at the time they
     * are called.
     */
    private final FinalImage _template;

    CameraFinalImageViewModel(FinalImage template) {
        _template = template;
    }

    @Bindable
    public GraphicElement getBackground() {
        return _template.Background;
    }

    @Bindable
    public ButtonElement getDoneButton() {
        return _template.DoneButton;
    }
}
