/*
 * One badge entry with its locked and unlocked images and an Active flag, read from JSON.
 */
package com.pelvalia.badges.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class BadgeObject {

	public String Id;

	public String Name;

	public String Description;

	public GraphicElement UnlockedBadge;

	public GraphicElement LockedBadge;

	public boolean Active;
}
