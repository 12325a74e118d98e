/*
 * Name and id pair that EventSurvey uses for its brand and event; Gson fills these package-private
 * fields.
 */
package com.pelvalia.surveys.models;

public class InfoObject {
    String Name;
    String Id;
}
