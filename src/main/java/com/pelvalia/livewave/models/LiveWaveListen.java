/*
 * Plain data holder that Gson fills from a live-wave listen JSON document; each field is matched
 * to the JSON key of the same name.
 */
package com.pelvalia.livewave.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class LiveWaveListen
{
    public GraphicElement Background;
    public GraphicElement AnimationImage;
    public String AnimationType;
    public LabelElement Status;
    public int AnimationDuration;
}
