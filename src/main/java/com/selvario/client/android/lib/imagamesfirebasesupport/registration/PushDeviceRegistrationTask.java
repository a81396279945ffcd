package com.selvario.client.android.lib.imagamesfirebasesupport.registration;

import android.content.Context;

import b.aa;
import b.u;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.a_2;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.requests.SyncCall;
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
			registrationId = FirebaseInstanceId.a().d();

		final aa content = aa.create(u.a("text/plain"), registrationId);

		Boolean result = new SyncCall<Boolean>(this, false) {
			@Override
			public retrofit2.Call createCall() {
				return app.getClients().getApi().putPushDeviceId(content);
			}
		}.execute();

		boolean noError = (result != null && result);

		if (noError){
			if (SelvarioApplication.get(getContext()).getUserModule().isDevelopment())
				a_2.a().a("androidappdev");
			else
				a_2.a().a("androidapp");

			SelvarioApplication.get(getContext()).setNotificationsEnabled(false);
		}

		return noError;
	}
}
