/*
 * Serializable holder for the title, subtitle, background and decoration elements shown when a
 * platform event appears in a list.
 */
package com.pelvalia.mobilecore.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.io.Serializable;

public class PlatformEventListItem implements Serializable {
    public LabelElement Title;
    public LabelElement SubTitle;
    public GraphicElement Background;
    public GraphicElement Decoration;
}
