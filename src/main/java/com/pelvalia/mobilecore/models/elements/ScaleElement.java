/*
 * An ElementBase that carries font settings for its title.
 */
package com.pelvalia.mobilecore.models.elements;

public class ScaleElement extends ElementBase  {
    public MobileAppTextFont TitleFont;
}
