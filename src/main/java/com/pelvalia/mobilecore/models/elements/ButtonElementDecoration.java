/*
 * Pairs an asset with a title for one side of a button.
 */
package com.pelvalia.mobilecore.models.elements;

public class ButtonElementDecoration {

    public Asset Asset;
    public MobileAppText Title;

}
