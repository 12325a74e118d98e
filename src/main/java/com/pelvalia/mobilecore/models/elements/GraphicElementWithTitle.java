/*
 * Adds a MobileAppText title to a GraphicElement.
 */
package com.pelvalia.mobilecore.models.elements;

public class GraphicElementWithTitle extends GraphicElement {
    public MobileAppText Title;
}
