/*
 * Waiver screen layout read by Gson as UserReg.Waiver: background and header graphics, a title,
 * body text and an accept button.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class UserRegWaiver {

    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement Title;
    public LabelElement BodyText;
    public ButtonElement AcceptButton;

}
