/*
 * Layout elements for the registration form screen, filled by Gson as the Form part of UserReg:
 * background and header graphics, a title, four text inputs for names, email and zip code, an
 * opt-in checkbox and a submit button.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;

public class UserRegForm {

    public GraphicElement Background;
    public GraphicElement Header;
    public LabelElement Title;
    public TextFieldElement FirstName;
    public TextFieldElement LastName;
    public TextFieldElement Email;
    public TextFieldElement ZipCode;
    public CheckboxElement OptInCheckbox;
    public ButtonElement SubmitButton;

}
