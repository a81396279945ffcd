/*
 * Turns a Firebase remote message into a notification payload, or returns null when the message
 * carries none. A message counts when it has a notification block or a data key starting with
 * notif_title or notif_body. When the notification block is present it supplies the fields;
 * otherwise title, body and sound come from the data map.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.model;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

public class NotificationPayload {
	public String title;
	public String body;
	public String clickAction;
	public Map<String, String> data;
	public boolean hasSound = false;

	public static NotificationPayload fromRemoteMessage(RemoteMessage message) {
		boolean hasPayload = false;

		if (message.getNotification() != null) {
			hasPayload = true;
		} else {
			Set<String> keys = message.getData().keySet();
			for (String key : keys) {
				// This is a prefix match, so a key such as notif_title2 passes, yet the title is
				// read below from the exact key notif_title and can then be null.
				if (key.startsWith("notif_title") || key.startsWith("notif_body")) {
					hasPayload = true;
					break;
				}
			}
		}

		if (!hasPayload)
			return null;

		NotificationPayload payload = new NotificationPayload();

		if (message.getNotification() != null) {
			RemoteMessage.Notification notificationPayload = message.getNotification();

			payload.data = message.getData();
			payload.body = notificationPayload.getBody();
			payload.title = notificationPayload.getTitle();
			// hasSound is true only for a non-null, non-empty sound string; clickAction is filled
			// only in this branch and stays null for data-only messages.
			payload.hasSound = (notificationPayload.getSound() != null && notificationPayload.getSound().length() > 0);
			payload.clickAction = notificationPayload.getClickAction();
		} else {
			payload.data = message.getData();
			payload.body = payload.data.get("notif_body");
			payload.title = payload.data.get("notif_title");
			payload.hasSound = (payload.data.get("notif_sound") != null && payload.data.get("notif_sound").length() > 0);
		}


		return payload;
	}

}
