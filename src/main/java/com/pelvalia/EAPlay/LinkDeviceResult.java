package com.pelvalia.EAPlay;

/**
 * The answer of Registration/LinkDevice: whether the device was linked, and the attendee's QR code.
 */
public class LinkDeviceResult {
    public boolean Success;
    public String QrCode;
}
