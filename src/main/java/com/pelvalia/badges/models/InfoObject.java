/*
 * Extra details on a participation entry: the badge id, its name and an earned count.
 */
package com.pelvalia.badges.models;

public class InfoObject {

	public String BadgeId;

	public String BadgeName;

	public int TotalBadgesEarned;
}
