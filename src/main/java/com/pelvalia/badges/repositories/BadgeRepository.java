/*
 * Loads one badge's config on a worker thread and hands it over through the default EventBus. The
 * thread opens the JSON item named after the badge through MobileConfigApi, parses it into a Badge
 * with Gson, closes the reader and posts the result. Callers get nothing back directly and must
 * subscribe for Badge events.
 */
package com.pelvalia.badges.repositories;

import com.google.gson.Gson;
import com.pelvalia.badges.models.Badge;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class BadgeRepository {
	public static void getBadgeAsync(final String badge) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStreamReader reader = MobileConfigApi.getItemReader("Badge/" + badge, "badge_" + badge + ".json");

					Gson gson = new Gson();
					Badge badgeObj;
					try {
						badgeObj = gson.fromJson(reader, Badge.class);
					} finally {
						// Closing in finally releases the reader even when parsing throws.
						reader.close();
					}

					EventBus.getDefault().post(badgeObj);
				} catch (Exception e) {
					// On any failure nothing is posted, so subscribers never hear back for this
					// badge.
					PelvaliaApplication.logError(e);
				}
			}
		}).start();
	}
}
