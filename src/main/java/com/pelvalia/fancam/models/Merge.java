/*
 * Elements of the merge screen, which CameraActivity opens with the captured bitmap: background,
 * previous and next overlay buttons, done button, an instructional graphic, a caption and a button
 * bar.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class Merge {
    public GraphicElement Background;
    public ButtonElement PreviousOverlayButton;
    public ButtonElement NextOverlayButton;
    public ButtonElement DoneButton;
    public GraphicElement InstructionalOverlay;
    public LabelElement ChangeOverlayCaption;
    public GraphicElement ButtonBar;
}
