package com.pelvalia.mobilecore.models.elements;

/**
 * Text may contain HTML, which LabelElement renders through Html.fromHtml.
 */
public class MobileAppText {
    public MobileAppTextFont Font;
    public String Text;
}
