/*
 * Serializable font settings; LabelElement uses PointSize as sp size and loads TypeFace from the
 * fonts folder.
 */
package com.pelvalia.mobilecore.models.elements;

import java.io.Serializable;

public class MobileAppTextFont implements Serializable {
    public int PointSize;
    public String TypeFace;

    public boolean IsBold;
    public boolean IsItalic;

    public String Color;
}
