/*
 * Extends CheckboxElement with separate fonts for its options and its title.
 */
package com.pelvalia.mobilecore.models.elements;

public class MultipleChoiceElement extends CheckboxElement {
    public MobileAppTextFont OptionFontFont;
    public MobileAppTextFont TitleFont;
}
