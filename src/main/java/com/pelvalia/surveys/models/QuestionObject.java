/*
 * One survey question: its id, required and active flags, type string, text and type-specific
 * settings.
 */
package com.pelvalia.surveys.models;

public class QuestionObject {
    public String Id;
    public boolean Required;
    public String Type;
    public QuestionSettingsObject Settings;
    public String Text;
    public boolean Active;
}
