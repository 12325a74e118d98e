/*
 * Exposes the login screen's layout elements from a UserRegLogin template for data binding. Each
 * getter returns its template field as it is, so the template passed in must be non-null.
 */
package com.pelvalia.userreg.viewmodels;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.userreg.models.UserRegLogin;

public class UserRegLoginViewModel {
    private final UserRegLogin _template;

    public UserRegLoginViewModel(UserRegLogin template) {
        _template = template;
    }

    public GraphicElement getBackground() {
        return _template.Background;
    }

    public GraphicElement getHeader() {
        return _template.Header;
    }

    public LabelElement getTitleLine1() {
        return _template.TitleLine1;
    }

    public LabelElement getTitleLine2() {
        return _template.TitleLine2;
    }

    public LabelElement getSubTitle() {
        return _template.SubTitle;
    }

    public ButtonElement getFacebookButton() {
        return _template.FacebookButton;
    }

    public ButtonElement getTwitterButton() {
        return _template.TwitterButton;
    }

    public ButtonElement getEmailButton() {
        return _template.EmailButton;
    }

    public ButtonElement getFooterButton() {
        return _template.FooterButton;
    }
}
