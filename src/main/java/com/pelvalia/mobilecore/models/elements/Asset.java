/*
 * Describes a media item by name, URL, type and hash fields, and carries what was loaded for it.
 */
package com.pelvalia.mobilecore.models.elements;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.Serializable;

public class Asset implements Serializable {

    /**
     * Transient, so serialization drops it; a deserialized Asset has no drawable until one is set.
     */
    private transient Drawable _drawableContent;
    private String _videoPath;

    public String ContentType;
    public String Name;
    public String URL;
    public String HashKey;
    public String HashKeyFileName;
    public String Description;
    public String Container;


    public void setDrawableContent(Drawable drawable) {
        // Logs only when an existing drawable is replaced by another; first sets and null clears
        // are silent.
        if (_drawableContent != null && drawable != null) {
            Log.d("Pelvalia", String.format("Resetting content for %s.", Name));
        }

        _drawableContent = drawable;
    }

    public Drawable getDrawableContent() {
        return _drawableContent;
    }

    public void setVideoPath(String videoPath) {
        _videoPath = videoPath;
    }

    public String getVideoPath() {
        return _videoPath;
    }

}
