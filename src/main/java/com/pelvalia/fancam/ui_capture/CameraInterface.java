package com.pelvalia.fancam.ui_capture;

import android.graphics.Bitmap;

/**
 * What Preview reports back to the capture screen.
 */
public interface CameraInterface {

    /**
     * The captured photo, already turned upright (and mirrored for camera 1).
     */
    void pictureWasTaken(Bitmap bitmap);

    /**
     * The preview's size after its height was fitted to the camera's aspect ratio.
     */
    void sizeChanged(int width, int height);

    /**
     * Shows or hides the flash button; false when the camera has no flash modes.
     */
    void flashIcon(Boolean show);
}
