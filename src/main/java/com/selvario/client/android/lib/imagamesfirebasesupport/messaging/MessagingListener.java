package com.selvario.client.android.lib.imagamesfirebasesupport.messaging;

import com.google.firebase.messaging.c_2;
import com.selvario.client.android.app.common.services.Lifecycle;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayload;

public interface MessagingListener extends Lifecycle{
	void onRemoteMessage(c_2 remoteMessage);
	void onNotification(NotificationPayload payload);
	void onNotificationInBackground(NotificationPayload payload);
}
