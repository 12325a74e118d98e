/*
 * Exposes the waiver screen's layout elements from a UserRegWaiver template for binding. Each
 * getter returns its template field directly.
 */
package com.pelvalia.userreg.viewmodels;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.userreg.models.UserRegWaiver;

public class WaiverViewModel{
    private final UserRegWaiver _template;

    public WaiverViewModel(UserRegWaiver template) {
        _template = template;
    }

    public GraphicElement getBackground() {
        return _template.Background;
    }

    public GraphicElement getHeader() {
        return _template.Header;
    }

    public LabelElement getTitle() {
        return _template.Title;
    }

    public LabelElement getBodyText() {
        return _template.BodyText;
    }

    public ButtonElement getAcceptButton() {
        return _template.AcceptButton;
    }

    /**
     * A template with no accept button means the waiver step is skipped.
     */
    public boolean getSkipWaiver() { return _template.AcceptButton == null; }
}
