/*
 * Plain data holder pairing a photo identifier and platform name with a share URL.
 */
package com.pelvalia.fancam.eventBusMessages;

public class ShareUrlResponse {
    public String PhotoId;
    public String Platform;
    public String ShareUrl;
}
