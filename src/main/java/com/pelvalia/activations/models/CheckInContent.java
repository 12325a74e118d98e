/*
 * Display elements for one check-in state, matched by Gson to JSON keys of the same field names.
 */
package com.pelvalia.activations.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class CheckInContent {

    public LabelElement Title;
    public LabelElement SubTitle;
    public GraphicElement Background;
    public GraphicElement AcquiredImage;
}
