/*
 * Elements of the final-image screen: a background, share buttons for three channels, a done
 * button, and a prompt label with its matching gallery-share button. It holds data only.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class FinalImage {
    public GraphicElement Background;
    public ButtonElement FacebookButton;
    public ButtonElement TwitterButton;
    public ButtonElement EmailButton;
    public ButtonElement DoneButton;
    public LabelElement ShareInGalleryPrompt;
    public ButtonElement ShareInGalleryButton;
}
