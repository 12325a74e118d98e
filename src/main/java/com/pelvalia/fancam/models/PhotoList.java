/*
 * Layout for the photo grid: background, instructions label, buttons choosing three, two or one
 * columns, per-item background, button bar, the spacing between columns and the column count shown
 * first.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class PhotoList {
    public GraphicElement Background;
    public LabelElement Instructions;
    public ButtonElement ThreeColumnsButton;
    public ButtonElement TwoColumnsButton;
    public ButtonElement SingleColumnButton;
    public GraphicElement PhotoItemBackground;
    public GraphicElement ButtonBar;
    public int PhotoColumnSpacing;
    public int DefaultPhotoColumnCount;
}
