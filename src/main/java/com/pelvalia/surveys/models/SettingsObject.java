/*
 * Survey-wide flags plus the question list, kept in the order the JSON gives.
 */
package com.pelvalia.surveys.models;

import java.util.ArrayList;

public class SettingsObject {
    public boolean AllowMultipleSurveys;
    public boolean SingleInput;
    public ArrayList<QuestionObject> Questions;
}
