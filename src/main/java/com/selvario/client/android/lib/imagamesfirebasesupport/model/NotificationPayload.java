package com.selvario.client.android.lib.imagamesfirebasesupport.model;

import com.google.firebase.messaging.c_2;

import java.util.Map;
import java.util.Set;

public class NotificationPayload {
	public String title;
	public String body;
	public String clickAction;
	public Map<String, String> data;
	public boolean hasSound = false;

	public static NotificationPayload fromRemoteMessage(c_2 message) {
		boolean hasPayload = false;

		if (message.b() != null) {
			hasPayload = true;
		} else {
			Set<String> keys = message.a().keySet();
			for (String key : keys) {
				if (key.startsWith("notif_title") || key.startsWith("notif_message")) {
					hasPayload = true;
					break;
				}
			}
		}

		if (!hasPayload)
			return null;

		NotificationPayload payload = new NotificationPayload();

		if (message.b() != null) {
			c_2.a_2 notificationPayload = message.b();

			payload.data = message.a();
			payload.body = notificationPayload.b();
			payload.title = notificationPayload.a();
			payload.hasSound = (notificationPayload.c() != null && notificationPayload.c().length() > 0);
			payload.clickAction = notificationPayload.d();
		} else {
			payload.data = message.a();
			payload.body = payload.data.get("notif_body");
			payload.title = payload.data.get("notif_title");
			payload.hasSound = (payload.data.get("notif_sound") != null && payload.data.get("notif_sound").length() > 0);
		}


		return payload;
	}

}
