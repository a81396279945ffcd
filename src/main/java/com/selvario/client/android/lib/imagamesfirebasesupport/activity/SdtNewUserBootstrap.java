/*
 * Registers the device for push messages each time the bound activity starts, but only while the
 * application's notifications-enabled flag is true. The task runs with no arguments, so it reads
 * the current instance token itself. A successful registration sets that flag to false, so later
 * starts skip this step until it is set again.
 */
package com.selvario.client.android.lib.imagamesfirebasesupport.activity;

import android.content.Context;

import com.selvario.client.android.app.common.SelvarioApplication;
import com.selvario.client.android.app.common.activity.LifecycleHelper;
import com.selvario.client.android.app.common.activity.TaskIds;
import com.selvario.client.android.lib.imagamesfirebasesupport.registration.PushDeviceRegistrationTask;

public class SdtNewUserBootstrap extends LifecycleHelper {
    public SdtNewUserBootstrap(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (SelvarioApplication.get((Context) getActivity()).isNotificationsEnabled()){
                new PushDeviceRegistrationTask(getActivity(), TaskIds.newTaskId("sdtnew2")).execute();
        }
    }
}
