/*
 * Elements of the capture screen: a background and header graphic, the capture button, four
 * flash-mode buttons and a camera flip button. It holds data only, and CameraActivity hands it to
 * the capture fragment.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class Capture {
    public GraphicElement Background;
    public GraphicElement Header;
    public ButtonElement CaptureButton;
    public ButtonElement FlashOnButton;
    public ButtonElement FlashOffButton;
    public ButtonElement FlashAutoButton;
    public ButtonElement FlashTorchButton;
    public ButtonElement FlipCameraButton;
}
