/*
 * Holds the reply ListenToWinService parses; each boolean defaults to false.
 */
package com.pelvalia.listentowin.models;

public class ListenToWinResult {
    public String FirstName;
    public String LastName;
    public String Message;
    public boolean RepeatEntry;
    public boolean RepeatWinner;
    public boolean Success;
    public boolean Winner;
}
