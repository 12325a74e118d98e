/*
 * Reply to a check-in post, parsed by Gson and broadcast on EventBus.
 */
package com.pelvalia.activations.models;

public class CheckInResult {

    public boolean Success;
    public String Message;
}
