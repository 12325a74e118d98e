/*
 * Root model that SurveyRepository parses from survey JSON and posts on the EventBus. It pairs the
 * survey definition with styling elements for background, header and submit button, one template
 * element per question kind, and a route key for after completion.
 */
package com.pelvalia.surveys.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.models.elements.DropdownElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementWithTitle;
import com.pelvalia.mobilecore.models.elements.MultipleChoiceElement;
import com.pelvalia.mobilecore.models.elements.ScaleElement;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;

public class Survey {
    public EventSurvey EventsPlatformSurvey;

    public GraphicElement Background;
    public GraphicElementWithTitle Header;
    public ButtonElement SubmitButton;

    // Question Template Models
    public TextFieldElement TextFieldTemplate;
    public DropdownElement DropdownTemplate;
    public ScaleElement ScaleTemplate;
    public MultipleChoiceElement MultipleChoiceTemplate;
    /**
     * Multiple-choice and multiple-checkbox templates share one element type and differ only by
     * JSON key.
     */
    public MultipleChoiceElement MultipleCheckboxTemplate;
    public CheckboxElement CheckboxTemplate;

    public String OnCompletionRouteKey;
}
