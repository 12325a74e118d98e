/*
 * Choice settings for a question: an option list and a scale, each null when absent from the JSON.
 */
package com.pelvalia.surveys.models;

import java.util.ArrayList;

public class QuestionSettingsObject {
    public ArrayList<OptionObject> Options;
    public ScaleObject Scale;
}
