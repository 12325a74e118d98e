/*
 * Exposes the capture template's elements to data binding. Only the flash button is observable:
 * setFlash stores the mode and notifies binding, so the layout switches among the template's four
 * flash buttons.
 */
package com.pelvalia.fancam.ui_capture;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.fancam.BR;
import com.pelvalia.fancam.models.Capture;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class CapturePictureViewModel extends BaseObservable {
    private final Capture _template;
    private int _flash;

    CapturePictureViewModel(Capture template) {
        _template = template;
    }

    public GraphicElement getBackground() {
        return _template.Background;
    }

    public GraphicElement getHeader() {
        return _template.Header;
    }

    public void setFlash(int value) {
        _flash = value;
        notifyPropertyChanged(BR.flashButton);
    }

    @Bindable
    public ButtonElement getFlashButton() {
        // Example: mode 2 returns FlashOnButton. Any value outside 0 to 3 falls back to the auto
        // button, the same as 0.
        switch (_flash) {
            case 0:
                return _template.FlashAutoButton;
            case 1:
                return _template.FlashOffButton;
            case 2:
                return _template.FlashOnButton;
            case 3:
                return _template.FlashTorchButton;
            default:
                return _template.FlashAutoButton;
        }

    }

    public ButtonElement getCaptureButton() {
        return _template.CaptureButton;
    }

    public ButtonElement getFlipCameraButton() {
        return _template.FlipCameraButton;
    }
}
