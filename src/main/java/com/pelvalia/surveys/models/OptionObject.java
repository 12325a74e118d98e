/*
 * One selectable answer text within a question's option list.
 */
package com.pelvalia.surveys.models;

public class OptionObject {
    public String Text;
}
