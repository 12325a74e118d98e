/*
 * Login screen layout read by Gson as UserReg.Login: background and header graphics, title and
 * subtitle labels, and Facebook, Twitter, email and footer buttons.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class UserRegLogin {

    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement TitleLine1;
    public LabelElement TitleLine2;
    public LabelElement SubTitle;
    public ButtonElement FacebookButton;
    public ButtonElement TwitterButton;
    public ButtonElement EmailButton;
    public ButtonElement FooterButton;

}
