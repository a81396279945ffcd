/*
 * Registers the device again whenever Firebase issues a new instance token. It sets the
 * notifications-enabled flag first and then passes the refreshed token to the task, so the task
 * sends that token instead of asking Firebase for one.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.lib.imagamesfirebasesupport.registration.PushDeviceRegistrationTask;

public class NotificationsInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        SelvarioApplication.get(getApplicationContext()).setNotificationsEnabled(true);
        new PushDeviceRegistrationTask(getApplicationContext(), TaskIds.newTaskId("sdtnew1")).execute(refreshedToken);
    }
}
