/*
 * Wraps a Merge template for data binding. Each getter returns one element straight from the
 * template: graphics, buttons or the caption label. Nothing calls notifyChange, so views read the
 * values only when they bind.
 */
package com.pelvalia.fancam.ui_capture;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.fancam.models.Merge;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

/**
 * Exposes the merge template's elements to data binding.
 */
public class CameraMergeImagesViewModel extends BaseObservable {
    /**
     * Only a reference is kept, so every getter reads the template's current fields.
     */
    private final Merge _template;

    CameraMergeImagesViewModel(Merge template) {
        _template = template;
    }

    @Bindable
    public GraphicElement getInstructionalOverlay() {
        return _template.InstructionalOverlay;
    }

    @Bindable
    public GraphicElement getBackground() {
        return _template.Background;
    }

    @Bindable
    public GraphicElement getButtonBar() {
        return _template.ButtonBar;
    }

    @Bindable
    public ButtonElement getDoneButton() {
        return _template.DoneButton;
    }

    @Bindable
    public ButtonElement getNextOverlayButton() {
        // These getters only supply the buttons' elements to the layout. The clicks for next,
        // previous and done are set in CameraMergeImagesFragment.
        return _template.NextOverlayButton;
    }

    @Bindable
    public ButtonElement getPreviousOverlayButton() {
        return _template.PreviousOverlayButton;
    }

    @Bindable
    public LabelElement getChangeOverlayCaption() {
        return _template.ChangeOverlayCaption;
    }
}
