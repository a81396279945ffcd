/*
 * Shows an incoming notification as a dialog over the activity this helper is bound to. The event
 * bus delivers each NotificationPayloadHolder on the main thread. The dialog appears only while
 * the helper is active, the activity is not finishing and the activity is not a
 * ChallengeTransitionActivity.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.activity;

import com.selvario.client.android.app.common.activities.ChallengeTransitionActivity;
import com.selvario.client.android.app.common.activity.EventBusLifecycle;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationDialog;
import com.selvario.client.android.lib.imagamesfirebasesupport.model.NotificationPayloadHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class NotificationEventSubscriber extends EventBusLifecycle {
	public NotificationEventSubscriber(android.support.v7.app.AppCompatActivity activity) {
		super(activity);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotificationEvent(NotificationPayloadHolder payload) {

		// Checking isFinishing keeps a dialog from being built on an activity that is already
		// closing.
		if (isActive() && !getActivity().isFinishing()) {
			if (getActivity() instanceof ChallengeTransitionActivity) {
				//no dialog on this one.
			} else{
				NotificationDialog notificationDialog = NotificationDialog.createFor(getActivity(), payload.getPayload());
				notificationDialog.show();
			}
		}
	}
}
