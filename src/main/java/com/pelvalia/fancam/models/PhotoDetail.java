/*
 * Elements for viewing one photo: a background, share buttons for three channels and a delete
 * button. It holds data only.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class PhotoDetail {
    public GraphicElement Background;
    public ButtonElement FacebookButton;
    public ButtonElement TwitterButton;
    public ButtonElement EmailButton;
    public ButtonElement DeleteButton;
}
