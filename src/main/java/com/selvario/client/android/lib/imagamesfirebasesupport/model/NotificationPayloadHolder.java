/*
 * Wraps a NotificationPayload as the event type that NotificationEventSubscriber receives from the
 * event bus.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.model;

public class NotificationPayloadHolder {
	private NotificationPayload payload;

	public NotificationPayload getPayload() {
		return payload;
	}
}
