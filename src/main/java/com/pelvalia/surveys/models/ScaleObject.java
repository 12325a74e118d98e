/*
 * Scale for a question: a list of integer values plus start and end values held as strings.
 */
package com.pelvalia.surveys.models;

import java.util.ArrayList;

public class ScaleObject {
    public ArrayList<Integer> ArrayOfValues;
    public String StartValue;
    public String EndValue;
}
