/*
 * Application module that NotificationsMessagingService hands each message to: a payload while an
 * activity is open, a payload in the background, or a raw message that carries no notification
 * payload.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.messaging;

import com.google.firebase.messaging.RemoteMessage;
import com.selvario.client.android.app.common.services.Lifecycle;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload;

public interface MessagingListener extends Lifecycle{
	void onRemoteMessage(RemoteMessage remoteMessage);
	void onNotification(NotificationPayload payload);
	void onNotificationInBackground(NotificationPayload payload);
}
