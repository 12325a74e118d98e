package com.pelvalia.EAPlay.firebase;

/**
 * Result returned by the messaging API
 */

public class FirebaseResult {
    /**
     * Field names must match the response's JSON keys, because Gson maps by name.
     */
    public boolean Success;
    public String Message;
}
