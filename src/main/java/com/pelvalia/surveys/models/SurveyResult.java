/*
 * Reply to a submission: a success flag and a message, posted on the EventBus by both submit
 * paths.
 */
package com.pelvalia.surveys.models;

public class SurveyResult {
    public boolean Success;
    public String Message;
}
