/*
 * One element of the Photo array that loadMyEventPhotosAsync decodes: an image URL plus a hash
 * field.
 */
package com.pelvalia.fancam.models;

public class Photo {
    public String ImageUrl;
    public String ImageUrlHash;
}
