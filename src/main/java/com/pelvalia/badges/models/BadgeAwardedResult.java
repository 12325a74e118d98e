/*
 * One participation entry, parsed by Gson in BadgeAwardedService from the participation reply.
 */
package com.pelvalia.badges.models;

import java.util.Date;

public class BadgeAwardedResult {

	public InfoObject ExtraInfo;

	public Date OccurredOn;

	public String ParticipationType;
}
