/*
 * Background, header and title labels for an event list, used as EventSelection's ListTemplate.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class PlatformEventList {

    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement Title;
    public LabelElement SubTitle;

}
