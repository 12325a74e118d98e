/*
 * Plain data holder pairing a photo identifier with a file path.
 */
package com.pelvalia.fancam.eventBusMessages;

public class PostPhotoResponse {
    public String PhotoId;
    public String FilePath;
}
