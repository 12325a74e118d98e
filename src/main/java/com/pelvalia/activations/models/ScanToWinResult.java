/*
 * Reply to a scan-to-win post; its flags separate winners, losers and repeat entries.
 */
package com.pelvalia.activations.models;

public class ScanToWinResult {

    public String FirstName;
    public String LastName;
    public boolean Success;
    public boolean Winner;
    public boolean RepeatEntry;
    public boolean RepeatWinner;
    public String Message;
}
