/*
 * Describes the badge detail screen's background, header, title, description and close button as
 * core UI elements. Gson fills the fields by their exact names, so renaming one breaks the JSON
 * mapping.
 */
package com.pelvalia.badges.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementWithTitle;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class BadgeDetailObject {

	public GraphicElement Background;

	public GraphicElementWithTitle Header;

	public LabelElement Title;

	public LabelElement Description;

	public ButtonElement CloseButton;

}
