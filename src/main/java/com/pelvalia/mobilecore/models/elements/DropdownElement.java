/*
 * Carries the fonts for a dropdown's title and its selection text.
 */
package com.pelvalia.mobilecore.models.elements;

public class DropdownElement extends ElementBase {
    public MobileAppTextFont TitleFont;
    public MobileAppTextFont SelectionFont;
}
