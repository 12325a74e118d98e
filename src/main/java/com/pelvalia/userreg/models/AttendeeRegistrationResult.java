/*
 * Reply to the register call; AttendeeRepository stores QrCode and LiveWaveToken on CurrentUser.
 */
package com.pelvalia.userreg.models;

public class AttendeeRegistrationResult {

    public String QrCode;
    public String QrCodeUrl;
    public int LiveWaveToken;

}
