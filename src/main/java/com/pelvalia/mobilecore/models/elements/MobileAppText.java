/*
 * Serializable text, rendered as HTML by LabelElement, with an optional font.
 */
package com.pelvalia.mobilecore.models.elements;

import java.io.Serializable;

public class MobileAppText implements Serializable {
    public MobileAppTextFont Font;
    public String Text;
}
