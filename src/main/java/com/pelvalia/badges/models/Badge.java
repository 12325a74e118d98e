/*
 * Top-level badge config that BadgeRepository fills from JSON with Gson.
 */
package com.pelvalia.badges.models;

public class Badge {

	public BadgeListObject BadgeList;

	public BadgeDetailObject BadgeDetail;
}
