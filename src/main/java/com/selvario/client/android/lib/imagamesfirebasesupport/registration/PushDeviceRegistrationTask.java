/*
 * Sends the device's push token to the server in the background and, on success, subscribes to a
 * topic. runInBackground returns false at once when the PushEnabledFlag module is off. Otherwise
 * it uses the token passed in, or asks Firebase for the current one, and puts it as a text/plain
 * body.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.registration;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.RetrofitCallTask;
import com.selvario.client.android.app.common.task.BackgroundTask;
import com.selvario.client.android.lib.imagamesfirebasesupport.preferences.PushEnabledFlag;

public class PushDeviceRegistrationTask extends BackgroundTask<String, Boolean> {
	public PushDeviceRegistrationTask(Context context, String taskId) {
		super(context, taskId);
	}

	@Override
	protected Boolean runInBackground(String... registrationIds) throws Exception {
		if (SelvarioApplication.get(getContext()).getModule(PushEnabledFlag.class).isEnabled() == false)
			return false;

		String registrationId = null;

		final SelvarioApplication app = SelvarioApplication.get(getContext());

		if (registrationIds != null && registrationIds.length > 0)
			registrationId = registrationIds[0];
		else
			registrationId = FirebaseInstanceId.getInstance().getToken();

		final RequestBody content = RequestBody.create(MediaType.parse("text/plain"), registrationId);

		Boolean result = new RetrofitCallTask<Boolean>(this, false) {
			@Override
			public retrofit2.Call createCall() {
				return app.getClients().getSelvarioClient().putPushDeviceId(content);
			}
		}.execute();

		// A null reply counts as failure, the same as false.
		boolean noError = (result != null && result);

		// On success the topic is androidappdev for debug users and androidapp otherwise. The
		// notifications-enabled flag is then set to false, so SdtNewUserBootstrap stops
		// registering until onTokenRefresh sets it to true again.
		if (noError){
			if (SelvarioApplication.get(getContext()).getUserModule().isDebug())
				FirebaseMessaging.getInstance().subscribeToTopic("androidappdev");
			else
				FirebaseMessaging.getInstance().subscribeToTopic("androidapp");

			SelvarioApplication.get(getContext()).setNotificationsEnabled(false);
		}

		return noError;
	}
}
