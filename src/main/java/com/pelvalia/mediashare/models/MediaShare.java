/*
 * Plain data holder that Gson fills from a media share JSON item: a background graphic and three
 * share controls.
 */
package com.pelvalia.mediashare.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class MediaShare
{
    public GraphicElement Background;
    public GraphicElement FacebookButton;
    public GraphicElement TwitterButton;
    public ButtonElement MoreOptionsButton;
}
