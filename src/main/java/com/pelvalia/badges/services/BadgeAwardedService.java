/*
 * Fetches the participation log for one participation type on a worker thread and posts it on the
 * default EventBus. The request path is built from the Id of the current platform event in
 * CurrentUser plus the type. The JSON reply is parsed with Gson into a collection of
 * BadgeAwardedResult, and subscribers receive that collection rather than a return value.
 */
package com.pelvalia.badges.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.badges.models.BadgeAwardedResult;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class BadgeAwardedService {

	public static void doGetParticpationLog(final String participationType) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The event lookup and the request run before the try, so the catch below covers
				// parsing and posting.
				String json = MobileServicesApi.getFromApi(true, "Event/" + CurrentUser.getCurrentPlatformEvent().Id + "/Participation/" + participationType, false);
				try {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, which a
					// plain Collection.class would lose to erasure, so Gson builds
					// BadgeAwardedResult objects rather than generic maps.
					Collection<BadgeAwardedResult> responseObject = gson.fromJson(json, new TypeToken<Collection<BadgeAwardedResult>>() {
					}.getType());

					EventBus.getDefault().post(responseObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
