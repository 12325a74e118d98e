/*
 * One walkthrough page as read from JSON: its labels and graphics, a sort order, and permission
 * keywords that the activity maps to Android permission strings.
 */
package com.pelvalia.walkthrough.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class WalkthroughPage {
    public LabelElement Title;
    public LabelElement BodyText;
    public GraphicElement Background;
    public GraphicElement Header;
    public GraphicElement Footer;
    public int SortOrder;
    public String[] PermissionsRequired;

}
