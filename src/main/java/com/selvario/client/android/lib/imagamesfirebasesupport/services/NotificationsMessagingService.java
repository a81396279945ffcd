/*
 * Routes each incoming Firebase message to the application's MessagingListener module. Nothing
 * happens when the PushEnabledFlag module is off or when no listener is registered.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.lib.imagamesfirebasesupport.messaging.MessagingListener;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload;
import com.selvario.client.android.lib.imagamesfirebasesupport.preferences.PushEnabledFlag;

public class NotificationsMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		if (!SelvarioApplication.get(this).getModule(PushEnabledFlag.class).isEnabled())
			return;

		MessagingListener msglis = SelvarioApplication.get(this).getModule(MessagingListener.class);
		if (msglis != null) {
			NotificationPayload payload = NotificationPayload.fromRemoteMessage(remoteMessage);

			// A message with a notification payload goes to onNotification while any activity is
			// open and to onNotificationInBackground otherwise; a message without one goes to
			// onRemoteMessage.
			if (payload != null && SelvarioApplication.get(this).hasOpenActivities())
				msglis.onNotification(payload);
			else if (payload != null)
				msglis.onNotificationInBackground(payload);
			else
				msglis.onRemoteMessage(remoteMessage);
		}
	}
}
