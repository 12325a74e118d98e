/*
 * Data model for one walkthrough, filled by Gson from JSON whose keys match these field names: the
 * ordered pages, the shared navigation controls, a one-time flag and a completion route key.
 */
package com.pelvalia.walkthrough.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.util.List;

public class Walkthrough {
    public boolean OneTimeOnly;
    public String OnCompletionRouteKey;
    public List<WalkthroughPage> Pages;

    public ButtonElement SkipButton;
    public ButtonElement NextButton;
    public ButtonElement PreviousButton;
    public LabelElement PageSelector;
    public GraphicElement ButtonBar;
}
