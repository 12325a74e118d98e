/*
 * Describes the badge list screen: its background, a static and an animated header, the badge
 * entries and a column count. Gson fills it through the enclosing Badge, matching field names to
 * JSON keys.
 */
package com.pelvalia.badges.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementWithTitle;
import com.pelvalia.mobilecore.models.elements.GraphicLayeredAnimationElement;

import java.util.ArrayList;

public class BadgeListObject {

	public GraphicElement Background;

	public GraphicElementWithTitle Header;

	public GraphicLayeredAnimationElement AnimatedHeader;

	public ArrayList<BadgeObject> Badges;

	public int ColumnCount;
}
