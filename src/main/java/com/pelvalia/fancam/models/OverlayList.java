/*
 * Layout settings for the overlay picker: background, header, per-item background, column spacing
 * and the starting column count.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class OverlayList {
    public GraphicElement Background;
    public GraphicElement Header;
    public GraphicElement OverlayItemBackground;
    public int OverlayColumnSpacing;
    public int DefaultOverlayColumnCount;
}
